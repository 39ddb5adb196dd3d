/*
 * Switches pendientes between the selection panel and the ticket view's parent, so that one is
 * shown and the other hidden in each branch. The panel is repainted in the main colour first.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class ToggleLayoutClickListener implements View.OnClickListener {
    final pendientes activity;

    ToggleLayoutClickListener(pendientes activity)
    {
      this.activity = activity;
    }

    public void onClick(View v)
    {
      
      this.activity.selectionPanel.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
      this.activity.selectionPanel.setBackgroundColor(AppParamDefinitions.mainColor.getInt());;
      if (this.activity.selectionPanel.getVisibility() == View.VISIBLE) {
        this.activity.selectionPanel.setVisibility(View.GONE);
        ((View)pendientes.ticketView.getParent()).setVisibility(View.VISIBLE);
        return;
      }
      if (this.activity.selectionPanel.getVisibility() == View.GONE)
      {
        // Showing the panel also brings it to the front and relabels the print button for printing
        // selected items.
        this.activity.selectionPanel.setVisibility(View.VISIBLE);
        this.activity.selectionPanel.bringToFront();
        this.activity.printButton.setText("IMPRIMIR SELECCIONADOS");
        ((View)pendientes.ticketView.getParent()).setVisibility(View.GONE);
      }
      else
      {
        // A panel that is neither VISIBLE nor GONE, which means INVISIBLE, is treated like a
        // visible one: it is hidden and the ticket shown.
        this.activity.selectionPanel.setVisibility(View.GONE);
        ((View)pendientes.ticketView.getParent()).setVisibility(View.VISIBLE);
      }
    }
  }

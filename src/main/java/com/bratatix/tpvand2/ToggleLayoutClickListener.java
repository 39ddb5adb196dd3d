package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class ToggleLayoutClickListener implements View.OnClickListener {
    final pendientes activity;

    ToggleLayoutClickListener(pendientes paramPendientes)
    {
      this.activity = paramPendientes;
    }

    public void onClick(View paramView)
    {
      
      // The panel color is reapplied on every click, before its visibility changes.
      this.activity.selectionPanel.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
      this.activity.selectionPanel.setBackgroundColor(AppParamDefinitions.mainColor.getInt());;
      // 0 is VISIBLE and 8 is GONE.
      if (this.activity.selectionPanel.getVisibility() == 0) {
        this.activity.selectionPanel.setVisibility(8);
        ((View)pendientes.ticketView.getParent()).setVisibility(0);
        return;
      }
      if (this.activity.selectionPanel.getVisibility() == 8)
      {
        this.activity.selectionPanel.setVisibility(0);
        this.activity.selectionPanel.bringToFront();
        this.activity.printButton.setText("IMPRIMIR SELECCIONADOS");
        ((View)pendientes.ticketView.getParent()).setVisibility(8);
      }
      else
      {
        this.activity.selectionPanel.setVisibility(8);
        ((View)pendientes.ticketView.getParent()).setVisibility(0);
      }
    }
  }

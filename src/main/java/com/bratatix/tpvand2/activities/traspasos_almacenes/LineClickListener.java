/*
 * Click handler for one transfer line row that reports its bound line to the line adapter's
 * listener.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import app.model.DocumentLine;

import android.view.View;

class LineClickListener implements View.OnClickListener {
    final TraspasoLineHolder holder;
    final DocumentLine line;

    LineClickListener(TraspasoLineHolder holder, DocumentLine line) {
        this.holder = holder;
        this.line = line;
    }

    @Override
    public void onClick(View v) {
        // With a null listener on the adapter, row clicks are ignored.
        if (holder.adapter.listener != null)
            holder.adapter.listener.onLineSelected(this.line);
    }
}

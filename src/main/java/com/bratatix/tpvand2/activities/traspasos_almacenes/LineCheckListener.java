/*
 * Checkbox handler for one transfer line row: it reports the new checked state to the line
 * adapter's listener and then redraws the row.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import app.model.DocumentLine;

import android.widget.CompoundButton;

class LineCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TraspasoLineHolder holder;
    final DocumentLine line;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        if (holder.adapter.listener != null)
            holder.adapter.listener.onLineChanged(line, checked);

        // Rebinding rereads the adapter's selected and struck sets, so the row shows any change
        // the listener made to them.
        holder.refresh();
    }

    LineCheckListener(TraspasoLineHolder holder, DocumentLine line) {
        this.holder = holder;
        this.line = line;
    }
}

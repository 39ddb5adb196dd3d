/*
 * Click handler for one transfer header row that reports its bound delivery note to the header
 * adapter's listener.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import android.view.View;

import app.model.Invoice;

class HeaderClickListener implements View.OnClickListener {
    final TraspasoHeaderHolder holder;
    final Invoice header;

    HeaderClickListener(TraspasoHeaderHolder holder, Invoice header) {
        this.holder = holder;
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        // The adapter may have been built with a null listener, in which case header clicks do
        // nothing.
        if (holder.adapter.listener != null)
            holder.adapter.listener.onDeliveryNote(header);
    }
}

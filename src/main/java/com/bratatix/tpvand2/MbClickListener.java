/*
 * Opens pendientes.currentTicket again via openTicket, only when AppUtils.toInt reads it as
 * nonzero; the clicked view is unused.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MbClickListener implements View.OnClickListener {
    final pendientes activity;

    MbClickListener(pendientes ctx) {
        this.activity = ctx;
    }

    public void onClick(View v) {
        if (AppUtils.toInt(pendientes.currentTicket) != 0) {
            pendientes.openTicket(pendientes.currentTicket);
        }
    }
}

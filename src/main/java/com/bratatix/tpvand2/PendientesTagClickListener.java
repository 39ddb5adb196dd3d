/*
 * Keyed on the view's tag: in configuration mode the tag text, which must be non-null, names the
 * button to configure; otherwise the default action runs only when checkTicketStatus for the
 * current table returns false.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesTagClickListener implements View.OnClickListener {
    final pendientes pendientes;

    PendientesTagClickListener(pendientes activity) {
        this.pendientes = activity;
    }

    @Override
    public void onClick(View view) {
        if (pendientes.isConfigMode()) {
            pendientes.configureButton(view.getTag().toString(), view);
        } else if (!pendientes.checkTicketStatus(pendientes.currentTable, false, true, true, false, false, null)) {
            pendientes.runDefaultAction();
        }

    }
}

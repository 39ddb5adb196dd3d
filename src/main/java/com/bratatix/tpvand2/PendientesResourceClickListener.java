/*
 * In configuration mode the click reconfigures the button named by its resource entry, so the view
 * must have a resource id; otherwise pendientes runs its default action.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesResourceClickListener implements View.OnClickListener {
    final pendientes pendientes;

    PendientesResourceClickListener(pendientes activity) {
        this.pendientes = activity;
    }

    @Override
    public void onClick(View view) {
        if (pendientes.isConfigMode()) {
            pendientes.configureButton(view.getResources().getResourceName(view.getId()), view);
        } else {
            pendientes.runDefaultAction();
        }

    }
}

/*
 * Handles a direct-collection button on the pendientes screen: in config mode the click configures
 * the button, found by its resource name, and does nothing else; otherwise it starts a
 * COBRO_DIRECTO_DORREVEX collection.
 */
package com.bratatix.tpvand2;

import app.model.CollectionType;

import android.view.View;

class CobroDorrevexClickListener implements View.OnClickListener {
    final pendientes pantallaPendientes;

    CobroDorrevexClickListener(pendientes pantallaPendientes) {
        this.pantallaPendientes = pantallaPendientes;
    }

    @Override
    public void onClick(View v) {
        if (pantallaPendientes.isConfigMode()) {
            pantallaPendientes.configureButton(v.getResources().getResourceName(v.getId()), v);
            return;
        }

        // Se evita disparar dos veces por clicks muy seguidos (~5s).
        if (Math.abs(pantallaPendientes.ultimoCobroDirecto - System.currentTimeMillis()) <= 5000L) {
            return;
        }

        // The timestamp is stored before the collection starts, so any tap in the next five
        // seconds is rejected by the check above.
        pantallaPendientes.ultimoCobroDirecto = System.currentTimeMillis();
        pantallaPendientes.iniciarCobro(CollectionType.COBRO_DIRECTO_DORREVEX, false, 0);
    }
}

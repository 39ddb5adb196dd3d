package com.bratatix.tpvand2;

import android.view.View;

/**
 * A click starts the owner's apply task. Built for the options menu, it only forwards the click to
 * opciones.openAsignarImpresoras.
 */
class AsignarImpresorasClickListener implements View.OnClickListener {
    final asignar_impresoras owner;
    final opciones opciones;

    @Override
    public void onClick(View v) {
        if (opciones != null) {
            opciones.openAsignarImpresoras();
            return;
        }
        owner.startApplyTask();
    }

    AsignarImpresorasClickListener(asignar_impresoras owner) {
        this.owner = owner;
        this.opciones = null;
    }

    AsignarImpresorasClickListener(opciones opcionesVar) {
        this.owner = null;
        this.opciones = opcionesVar;
    }
}

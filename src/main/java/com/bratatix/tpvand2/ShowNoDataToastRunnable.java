/*
 * Runnable that shows a long toast reading "SIN DATOS PARA MOSTRAR" using the owning
 * informe_vario's application context.
 */
package com.bratatix.tpvand2;

import android.widget.Toast;

class ShowNoDataToastRunnable implements Runnable {

    final informe_vario owner;

    ShowNoDataToastRunnable(informe_vario owner) {
        this.owner = owner;
    }

    public void run() {
        Toast.makeText(this.owner.getApplicationContext(), "SIN DATOS PARA MOSTRAR", Toast.LENGTH_LONG).show();
    }
}

/*
 * Connects a two-way prompt to pendientes: accepting resumes the pending action with a null
 * argument, cancelling resets the screen.
 */
package com.bratatix.tpvand2;

class PendientesCallback implements ActionCallback2 {
    final pendientes pendientes;

    PendientesCallback(pendientes activity) {
        this.pendientes = activity;
    }

    @Override
    public void onAccept() {
        pendientes.resumeAction(null);
    }

    @Override
    public void onCancel() {
        pendientes.resetScreen();
    }
}

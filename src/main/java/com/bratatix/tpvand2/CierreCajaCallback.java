/*
 * Confirmation callback for v5_cierrecaja: accepting runs ejecutarCierre unless procesando is set,
 * and cancelling clears the confirmado flag.
 */
package com.bratatix.tpvand2;

class CierreCajaCallback implements ActionCallback2 {
    final v5_cierrecaja pantalla;
    CierreCajaCallback(v5_cierrecaja pantalla) {
        this.pantalla = pantalla;
    }

    public void onAccept() {
        if (!pantalla.procesando) {
            pantalla.ejecutarCierre();
        }
    }

    public void onCancel() {
        pantalla.confirmado = false;
    }

}

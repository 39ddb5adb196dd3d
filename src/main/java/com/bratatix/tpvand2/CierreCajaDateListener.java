/*
 * Result callback for v5_cierrecaja that copies value1 into desdeText only when the key is
 * "desde"; it ignores other keys and value2.
 */
package com.bratatix.tpvand2;

class CierreCajaDateListener implements TripleStringCallback {
    final v5_cierrecaja pantalla;
    CierreCajaDateListener(v5_cierrecaja pantalla) {
        this.pantalla = pantalla;
    }

    public void onResult(String key, String value1, String value2) {
        if (key.equals("desde")) {
            pantalla.desdeText.setText(value1);
        }
    }
}

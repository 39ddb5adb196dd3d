/*
 * Applies a chosen ARGB color to the sala color field, both as its background and as its decimal
 * integer text.
 */
package com.bratatix.tpvand2;

class SalaColorListener implements ColorCallback {
    final sala sala;

    SalaColorListener(sala sala) {
        this.sala = sala;
    }

    @Override
    public void onColorSelected(Integer argbColor) {
        sala.colorField.setBackgroundColor(argbColor);
        sala.colorField.setText("" + argbColor);
    }
}

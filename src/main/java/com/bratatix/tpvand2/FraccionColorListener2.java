/*
 * Receives a picked colour and shows it on the owner's colorFrioEdit field, both as the background
 * and as decimal integer text.
 */
package com.bratatix.tpvand2;

class FraccionColorListener2 implements ColorCallback {
    final fraccion owner;

    @Override
    public void onColorSelected(Integer color) {
        this.owner.colorFrioEdit.setBackgroundColor(color.intValue());
        this.owner.colorFrioEdit.setText("" + color);
    }

    FraccionColorListener2(fraccion owner) {
        this.owner = owner;
    }
}

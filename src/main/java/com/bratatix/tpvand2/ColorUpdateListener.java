/*
 * Applies a color picked in a color callback to the articulos font-color field.
 */
package com.bratatix.tpvand2;

class ColorUpdateListener implements ColorCallback {
    final articulos owner;

    ColorUpdateListener(articulos activity) {
        this.owner = activity;
    }

    @Override
    public void onColorSelected(Integer hithlowPair) {
        this.owner.fontColorField.setBackgroundColor(hithlowPair.intValue());
        // The raw int is also stored as decimal text, so opaque red (0xFFFF0000) appears as
        // -65536.
        this.owner.fontColorField.setText("" + hithlowPair.intValue());
    }
}

/*
 * Color callback for the descuento screen. It paints colorField's background with the chosen color
 * and writes the color's integer value as its text.
 */
package com.bratatix.tpvand2;

class ColorPickListener implements ColorCallback {
    final descuento descuentoScreen;

    ColorPickListener(descuento descuentoVar) {
        this.descuentoScreen = descuentoVar;
    }

    @Override
    public void onColorSelected(final Integer result) {
        this.descuentoScreen.colorField.setBackgroundColor(result);
        this.descuentoScreen.colorField.setText(result + "");
    }
}

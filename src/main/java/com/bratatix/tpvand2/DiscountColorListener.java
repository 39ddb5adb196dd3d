/*
 * Colour picker callback that paints the descuento screen's colorFField with the chosen colour and
 * shows the colour's integer value as its text.
 */
package com.bratatix.tpvand2;

class DiscountColorListener implements ColorCallback {
    final descuento owner;

    DiscountColorListener(descuento activity) {
        owner = activity;
    }

    @Override
    public void onColorSelected(Integer num) {
        owner.colorFField.setBackgroundColor(num.intValue());
        owner.colorFField.setText(num + "");
    }
}

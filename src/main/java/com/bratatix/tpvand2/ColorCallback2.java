/*
 * Applies a picked color to the colorField of familias, painting it as the background and writing
 * the color's integer value as its text.
 */
package com.bratatix.tpvand2;

class ColorCallback2 implements ColorCallback {
    final familias owner;

    ColorCallback2(familias activity) {
        this.owner = activity;
    }

    @Override
    public void onColorSelected(Integer newColor) {
        this.owner.colorField.setBackgroundColor(newColor.intValue());
        this.owner.colorField.setText("" + newColor);
    }
}

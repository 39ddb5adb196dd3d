/*
 * Applies a color chosen through a ColorCallback to an EditText. It paints the field's background
 * with the color and writes the text that TextFormat.format produces for it.
 */
package com.bratatix.tpvand2;

import android.widget.EditText;

import util.TextFormat;

class ColorFieldBinder implements ColorCallback {
    final config owner;
    EditText colorInput;

    public ColorFieldBinder(config config, EditText colorInput) {
        this.owner = config;
        this.colorInput = colorInput;
    }

    @Override
    public void onColorSelected(Integer selectedColor) {
        this.colorInput.setBackgroundColor(selectedColor.intValue());
        this.colorInput.setText(TextFormat.format(selectedColor.intValue()));
    }
}

/*
 * Gives the owning dialog's color field a live preview: after each edit the field's text is parsed
 * as a color, painted as the background, and the text is drawn in the inverted color.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

import util.IntParser;

class ColorPreviewWatcher implements TextWatcher {
    final ButtonConfigDialog owner;

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            // Alpha is forced to opaque. A parse failure or any other exception is swallowed, so
            // the field keeps its last colors.
            int colorValue = 0xFF000000 | IntParser.parseColor(owner.colorField.getText().toString()).intValue();
            owner.colorField.setBackgroundColor(colorValue);
            
            // color de texto invertido respecto al fondo
            int textColor = 0xFF000000 | ((255 - ((colorValue >> 8) & 255)) << 8) | (255 - (colorValue & 255)) | ((255 - ((colorValue >> 16) & 255)) << 16);
            owner.colorField.setTextColor(textColor);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    ColorPreviewWatcher(ButtonConfigDialog buttonConfigDialog) {
        owner = buttonConfigDialog;
    }
}

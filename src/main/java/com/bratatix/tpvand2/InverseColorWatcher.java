/*
 * Recolors a color text field on every edit. The parsed value, forced opaque, becomes the
 * background, and the text is drawn in the RGB-inverted color.
 */
package com.bratatix.tpvand2;

import util.IntParser;

class InverseColorWatcher implements android.text.TextWatcher {
    final ButtonConfigDialog owner;

    @Override
    public void afterTextChanged(android.text.Editable s) {
        // Text that cannot be parsed throws inside this try, so the field keeps its previous
        // colors while the user is still typing.
        try {
            // ORing with 0xff000000 sets alpha to 255. For example, 0x00336699 becomes 0xFF336699,
            // and the inverse text color is then 0xFFCC9966.
            int textColor = IntParser.parseColor(this.owner.colorTextField.getText().toString()).intValue() | 0xff000000;
            this.owner.colorTextField.setBackgroundColor(textColor);
            // Text drawn in the opaque inverse of the background color
            this.owner.colorTextField.setTextColor((255 - (textColor & 0xff)) | 0xff000000
                    | (255 - (textColor >> 16 & 0xff)) << 16 | (255 - (textColor >> 8 & 0xff)) << 8);
        } catch (Exception e) {
        }
    }

    @Override
    public void beforeTextChanged(java.lang.CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(java.lang.CharSequence s, int start, int before, int count) {
    }

    InverseColorWatcher(ButtonConfigDialog buttonConfigDialog) {
        this.owner = buttonConfigDialog;
    }
}

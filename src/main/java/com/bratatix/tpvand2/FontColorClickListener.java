package com.bratatix.tpvand2;

import android.view.View;

/**
 * Opens the colour picker for the text colour of the article's button (fontColorField).
 */
class FontColorClickListener implements View.OnClickListener {
    final articulos owner;
    FontColorClickListener(articulos owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        new ColorPickerDialog(this.owner, new ColorUpdateListener(this.owner)).show();
    }
}

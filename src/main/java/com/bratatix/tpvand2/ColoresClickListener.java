/*
 * Forwards each tap on the view it is attached to to the colores screen, which then opens its sort
 * menu.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ColoresClickListener implements View.OnClickListener {
    final colores colorsScreen;

    ColoresClickListener(colores colorsScreen) {
        this.colorsScreen = colorsScreen;
    }

    @Override
    public void onClick(View v) { colorsScreen.showSortMenu(); }
}

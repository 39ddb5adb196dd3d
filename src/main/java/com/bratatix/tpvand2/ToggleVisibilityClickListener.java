/*
 * Click handler that shows or hides the mainGroupLayout of the opciones screen. Only GONE counts
 * as hidden, so a layout that is INVISIBLE is switched to GONE rather than shown.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ToggleVisibilityClickListener implements View.OnClickListener {
    final opciones opcionesScreen;

    ToggleVisibilityClickListener(opciones opcionesVar) {
        this.opcionesScreen = opcionesVar;
    }

    @Override
    public void onClick(View view) {
        if (opcionesScreen.mainGroupLayout.getVisibility() == View.GONE) {
            opcionesScreen.mainGroupLayout.setVisibility(View.VISIBLE);
        } else {
            opcionesScreen.mainGroupLayout.setVisibility(View.GONE);
        }
    }
}

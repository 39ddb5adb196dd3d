/*
 * Opens a color picker over the articulos screen, and the chosen color is handed to an
 * ArticulosColorCallback bound to that same screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosDialogListener implements View.OnClickListener {
    final articulos owner;

    ArticulosDialogListener(articulos owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        new ColorPickerDialog(this.owner, new ArticulosColorCallback(this.owner)).show();
    }
}

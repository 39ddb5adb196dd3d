/*
 * Opens a ColorPickerDialog on the fraccion activity, passing it a FraccionColorListener2 bound to
 * that same activity as its listener.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FraccionColorListener implements android.view.View.OnClickListener {
    final fraccion owner;

    @Override
    public void onClick(View v) {
        ColorPickerDialog dialog = new ColorPickerDialog(
            owner, new FraccionColorListener2(owner));
        dialog.show();
    }

    FraccionColorListener(fraccion fraccionActivity) {
        owner = fraccionActivity;
    }
}

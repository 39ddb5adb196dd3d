/*
 * On each click, opens a new ColorPickerDialog on the sala owner, handing it a new
 * SalaColorListener bound to that same owner.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ColorButtonListener implements View.OnClickListener {
    final sala owner;

    ColorButtonListener(sala owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        new ColorPickerDialog(owner, new SalaColorListener(owner)).show();
    }
}

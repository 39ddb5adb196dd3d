/*
 * Copies one row's checkbox state into column 13 of the owner's arr_colores_asignados table as "1"
 * or "0". The row index is fixed when the listener is built, so each row needs its own instance.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final int row;
    final TallasColoresAdapter2 owner;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            owner.owner.arr_colores_asignados[row][13] = "1";
        } else {
            owner.owner.arr_colores_asignados[row][13] = "0";
        }
    }

    CheckChangeListener(TallasColoresAdapter2 owner2,
                        int row2) {
        owner = owner2;
        row = row2;
    }
}

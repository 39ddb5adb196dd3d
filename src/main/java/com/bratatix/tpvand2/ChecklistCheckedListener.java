package com.bratatix.tpvand2;

import android.widget.CompoundButton;

/**
 * Mirrors a catalogue colour's checkbox into column 2 of its row as "1" or "0"; the add-colour
 * button inserts the rows marked "1".
 */
class ChecklistCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TallasColoresAdapter owner;
    final int row;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.articulosTallasColores.arr_colores[row][2] = "1";
        } else {
            owner.articulosTallasColores.arr_colores[row][2] = "0";
        }
    }

    ChecklistCheckedListener(TallasColoresAdapter owner, int row) {
        this.owner = owner;
        this.row = row;
    }
}

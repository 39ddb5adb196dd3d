/*
 * Checkbox listener that records one row's checked state in column 13 of the lista's asignadas
 * table, using the position fixed at construction.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ArticulosAdapter owner;
    final int position;

    ItemCheckListener(ArticulosAdapter activity, int index) {
        owner = activity;
        position = index;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A checked box stores "1", an unchecked one "0".
        if (isChecked) {
            owner.lista.asignadas[position][13] = "1";
        } else {
            owner.lista.asignadas[position][13] = "0";
        }
    }

}

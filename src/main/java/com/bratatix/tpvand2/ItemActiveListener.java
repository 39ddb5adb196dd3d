/*
 * Checkbox listener that writes the active flag of one MassivePriceAdapter row into column 1 of
 * the screen's articleRows table, using the position fixed at construction.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class ItemActiveListener implements CompoundButton.OnCheckedChangeListener {
    final MassivePriceAdapter owner;
    final int position;

    ItemActiveListener(MassivePriceAdapter activity, int index) {
        owner = activity;
        position = index;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // A checked box stores "1", an unchecked one "0".
        if (isChecked) {
            owner.pantalla.articleRows[position][1] = "1";
        } else {
            owner.pantalla.articleRows[position][1] = "0";
        }
    }

}

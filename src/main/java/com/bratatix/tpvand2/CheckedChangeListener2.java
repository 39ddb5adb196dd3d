/*
 * Writes a checkbox's state into column 1 of the row at its stored position in the static
 * colores.rows table: "1" when checked, "0" otherwise.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    final ColoresAdapter owner;
    final int position;

    CheckedChangeListener2(ColoresAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        if (bl) {
            colores.rows[this.position][1] = "1";
        } else {
            colores.rows[this.position][1] = "0";
        }
    }
}

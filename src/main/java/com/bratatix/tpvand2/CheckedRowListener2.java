/*
 * Mirrors a row checkbox into the owning screen's barcodes table: column 13 of the row at this
 * listener's index becomes text "1" when checked and "0" when unchecked.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CheckedRowListener2 implements CompoundButton.OnCheckedChangeListener {
    final BarcodeRowAdapter owner;
    final int index;

    CheckedRowListener2(BarcodeRowAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            this.owner.owner.barcodes[this.index][13] = "1";
            return;
        }
        this.owner.owner.barcodes[this.index][13] = "0";
    }
}

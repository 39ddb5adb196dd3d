/*
 * Writes a row checkbox's state into column 1 of the owning screen's rows table: "1" when checked,
 * "0" when cleared.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class RowCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CodescapesAdapter owner;
    /**
     * Index into owner.screen.rows, fixed when the listener is built.
     */
    final int row;

    RowCheckChangeListener(CodescapesAdapter owner, int row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.screen.rows[row][1]="1";
        } else {
            owner.screen.rows[row][1]="0";
        }
    }

}

/*
 * Copies a checkbox's state into column 3 of one row of the adapter's table, storing "1" when
 * checked and "0" when unchecked.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CheckStateListener implements CompoundButton.OnCheckedChangeListener {
    final AvailablePermissionsAdapter adapter;
    final int rowPosition;

    CheckStateListener(AvailablePermissionsAdapter adapter, int rowPosition) {
        this.adapter = adapter;
        this.rowPosition = rowPosition;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // rowPosition is fixed when the listener is built, so each listener writes only to the row
        // it was created for.
        if (isChecked) {
            this.adapter.rows()[this.rowPosition][3] = "1";
        } else {
            this.adapter.rows()[this.rowPosition][3] = "0";
        }
    }
}

/*
 * Sets the static pendientes.allowEdit flag to false when the button becomes checked; unchecking
 * leaves the flag unchanged.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class CheckedChangeListener4 implements CompoundButton.OnCheckedChangeListener {
    CheckedChangeListener4() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            pendientes.allowEdit = false;
        }
    }
}

/*
 * Forwards a click on the attached view to the owning time picker dialog's confirmTime method.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ActionClickListener6 implements View.OnClickListener {
    final TimePickerDialog2 owner;
    ActionClickListener6(TimePickerDialog2 owner) {
        this.owner = owner;
    }
    public void onClick(View v) {
        this.owner.confirmTime();
    }
}

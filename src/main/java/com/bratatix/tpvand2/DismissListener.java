/*
 * Click handler that only dismisses its TimePickerDialog2 and passes no result back.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DismissListener implements View.OnClickListener {
    final TimePickerDialog2 owner;

    DismissListener(TimePickerDialog2 dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
    }
}

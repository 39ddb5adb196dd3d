/*
 * Click handler that makes DatePickerDialog2 confirm its current selection.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InvokeClickListener implements View.OnClickListener {
    final DatePickerDialog2 owner;

    InvokeClickListener(DatePickerDialog2 dialog2) {
        this.owner = dialog2;
    }

    public void onClick(View view) {
        owner.confirmSelection();
    }
}

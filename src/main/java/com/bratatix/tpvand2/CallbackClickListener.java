/*
 * Click handler that just calls confirm() on its DateTimeDialog; no confirmation work happens
 * here.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CallbackClickListener implements View.OnClickListener {
    final DateTimeDialog owner;

    CallbackClickListener(DateTimeDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.confirm();
    }
}

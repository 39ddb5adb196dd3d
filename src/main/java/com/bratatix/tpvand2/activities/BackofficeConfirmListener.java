/*
 * Dialog button handler that ignores which button was pressed and calls openClienteSearch on the
 * owning BackofficeActivity.
 */
package com.bratatix.tpvand2.activities;

import android.content.DialogInterface;

class BackofficeConfirmListener implements DialogInterface.OnClickListener {
    final BackofficeActivity activity;

    BackofficeConfirmListener(BackofficeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface d, int i) {
        activity.openClienteSearch();
    }
}

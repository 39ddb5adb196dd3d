/*
 * No-button handler of the confirmation dialog: it does nothing, so the dialog closes and the task
 * never runs.
 */
package com.bratatix.dbsync;

import android.content.DialogInterface;

class NoClickListener implements DialogInterface.OnClickListener {
    final ConfirmClickListener owner;

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }

    NoClickListener(ConfirmClickListener confirmClickListener) {
        this.owner = confirmClickListener;
    }
}

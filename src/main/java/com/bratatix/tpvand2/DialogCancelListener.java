/*
 * Dialog button handler that cancels the dialog it is attached to, whichever button index was
 * pressed.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DialogCancelListener implements android.content.DialogInterface.OnClickListener {

    final sala owner;

    DialogCancelListener(sala owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

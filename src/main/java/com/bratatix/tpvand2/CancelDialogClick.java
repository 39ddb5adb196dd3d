/*
 * Dialog button listener that cancels the dialog whose button was clicked, whatever button index
 * is passed.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class CancelDialogClick implements DialogInterface.OnClickListener {
    final albcpra owner;

    CancelDialogClick(albcpra albcpra2) {
        this.owner = albcpra2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}

/*
 * Dialog button handler for the lista screen that cancels the dialog and does nothing else.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ListaCancelClickListener implements DialogInterface.OnClickListener {
    final lista owner;
    ListaCancelClickListener(lista owner) {
        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

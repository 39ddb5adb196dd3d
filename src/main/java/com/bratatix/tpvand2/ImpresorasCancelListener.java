/*
 * Cancels the dialog it is attached to when its button is pressed, with no other effect.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ImpresorasCancelListener implements DialogInterface.OnClickListener {
    final impresorasaux owner;

    ImpresorasCancelListener(impresorasaux owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

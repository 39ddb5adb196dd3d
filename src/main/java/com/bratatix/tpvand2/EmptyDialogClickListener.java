/*
 * A dialog click listener whose handler ignores every click. It only keeps the sala passed to its
 * constructor.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final sala owner;

    EmptyDialogClickListener(sala sala) {
        this.owner = sala;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
    }
}

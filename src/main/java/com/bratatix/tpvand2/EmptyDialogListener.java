/*
 * A dialog click listener that ignores every click.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
    }
}

/*
 * Dialog click listener with an empty body, for buttons that need no action of their own.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class EmptyDialogListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

package com.bratatix.tpvand2.utilidades_apk;

import android.content.DialogInterface;

/**
 * OK of a notice or NO of a confirmation in the utilities screens: it only closes the dialog.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    DismissDialogListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() rather than dismiss(), so a cancel listener set on the dialog also runs.
        dialog.cancel();
    }
}

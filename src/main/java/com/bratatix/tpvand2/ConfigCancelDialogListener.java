/*
 * Dismisses a config dialog when the chosen button is pressed; cancel() also fires the dialog's
 * cancel listener, if one is set.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ConfigCancelDialogListener implements DialogInterface.OnClickListener {
    final config configScreen;

    ConfigCancelDialogListener(config configScreen) {
        this.configScreen = configScreen;
    }

    public void onClick(DialogInterface dialog, int option) {
        dialog.cancel();
    }
}

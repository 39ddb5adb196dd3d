/*
 * Dialog button listener that shows an indeterminate, non-cancellable progress dialog over the
 * config screen. It then starts a background thread running ClearTablesTask, giving it this
 * listener and the progress dialog.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class DeleteDataDialogListener implements DialogInterface.OnClickListener {
    final config screen;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog progress = ProgressDialog.show(screen, "Aviso",
                "Espere mientras se borran los datos", true, false);
        new Thread(new ClearTablesTask(this,progress)).start();
    }
    DeleteDataDialogListener(config screen) {
        this.screen = screen;
    }
    }

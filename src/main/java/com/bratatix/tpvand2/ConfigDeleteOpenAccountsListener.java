/*
 * Runs config.deleteOpenAccounts when its confirmation dialog is accepted. A wait dialog that
 * cannot be cancelled stays up meanwhile, and a SQLException is shown in an error dialog with its
 * message.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import app.ui2.ProgressDialogs;
import app.ui2.Dialogs;

import java.sql.SQLException;

class ConfigDeleteOpenAccountsListener implements DialogInterface.OnClickListener {
    final config config;
    ConfigDeleteOpenAccountsListener(config cfg) {
        this.config = cfg;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ProgressDialog waitDialog = ProgressDialog.show(this.config, "Aviso", "Espere mientras se borran las cuentas abiertas", true, false);
        try {
            this.config.deleteOpenAccounts();
        } catch (SQLException e) {
            Dialogs.showError("Se produjo un error borrando las cuentas abiertas: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // The finally block dismisses the wait dialog on success, on SQLException and on any
            // other exception that escapes.
            ProgressDialogs.dismissDialog(waitDialog);
        }
    }
}

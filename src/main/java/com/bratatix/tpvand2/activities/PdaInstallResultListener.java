/*
 * Receives the outcome of a PDA data load. An error is logged and shown in an error dialog whose
 * action retries the installer. Success clears PENDIENTE_INSTALAR_PDA in config and restarts the
 * activity.
 */
package com.bratatix.tpvand2.activities;

import app.sync.service.LicenseService;
import app.ui2.Dialogs;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;

class PdaInstallResultListener implements ErrorCallback {
    final PdaInstallActivity activity;

    PdaInstallResultListener(PdaInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Exception error) {
        if (error != null) {
            LicenseService.log.error("PDA-INSTALL", error);
            Dialogs.showError(activity, "ERROR: " + error.toString(), new PdaInstallErrorRunnable(this));
        }
        else {
            Database.execSqliteChecked("UPDATE config SET PENDIENTE_INSTALAR_PDA = '0'");
            AppUtils.restartActivity(activity);
        }
    }
}

/*
 * Click handler that asks for confirmation and then removes the current certificate, using
 * BackupStore.delete when weltetorActive is editable and BackupFiles.clearBackups otherwise.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;

import app.invoice.BackupStore;
import app.model.AppParamDefinitions;
import app.ui2.Dialogs;
import app.nornerex.BackupFiles;

class CertificateDeleteListener implements View.OnClickListener {
    final AntifraudeWeltetorActivity activity;

    CertificateDeleteListener(AntifraudeWeltetorActivity activity) {
        this.activity = activity;
    }

    private void deleteCertificate() {
        if (AppParamDefinitions.weltetorActive.isEditable()) {
            BackupStore.delete();
        }
        else
            BackupFiles.clearBackups();

        // Runs after either branch so the activity's certificate info reflects the removal.
        activity.loadCertificateInfo();

    }

    @Override
    public void onClick(View v) {
        Dialogs.confirm(activity, "¿Esta seguro que desea eliminar el certificado actual?", () -> deleteCertificate());
    }
}

/*
 * Click handler that downloads the certificate for pendientes.certificateId off the UI thread and
 * then hands it to the import screen. onClick shows a progress dialog and runs downloadCertificate
 * through AsyncTask.execute. On success, the activity's validateAndRun gates
 * onCertificateDownloaded, which saves the activity's settings and starts
 * NorneRexImportCertificateActivity with the result message as the "rutaCert" extra. Failures
 * appear as a message or an error dialog.
 */
package com.bratatix.tpvand2.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import app.model.AppParamDefinitions;
import app.ui2.Dialogs;
import app.ui2.Logger2;
import app.ui2.ProgressDialogs;

import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import util.StringUtils3;
import pos.sync.ResourceSync;
import pos.sync.UploadResult;
import dbsync.SyncConfig;

class CertificateDownloadListener implements View.OnClickListener {
    final AntifraudeWeltetorActivity activity;

    CertificateDownloadListener(AntifraudeWeltetorActivity activity) {
        this.activity = activity;
    }

    private void onCertificateDownloaded(UploadResult syncResult) {
        try {
            activity.saveSettings();

            Intent intent = new Intent(activity, NorneRexImportCertificateActivity.class);
            // On success the result's message, not a separate field, carries the value passed as
            // "rutaCert".
            intent.putExtra("rutaCert", syncResult.getMessage());
            activity.startActivity(intent);
        } catch (Exception ex) {
            Logger2.error(activity.getResources().getString(R.string.ERROR_GUARDANDO_WELTETOR) + ex.toString());
        }
    }

    private void downloadCertificate(ProgressDialog dialog) {
        UploadResult syncResult;

        ResourceSync resourceSync = new ResourceSync(pendientes.terminalSession);

        try {
            // Uses SyncConfig's remoteWebAppToken when it is non-empty and falls back to the
            // webReportToken parameter otherwise.
            String serverUrl = !StringUtils3.isEmpty(SyncConfig.getInstance().remoteWebAppToken) ?
                    SyncConfig.getInstance().remoteWebAppToken : AppParamDefinitions.webReportToken.getValue();

            syncResult = resourceSync.downloadCertificate(pendientes.certificateId, serverUrl);
            if (syncResult.isSuccess())
                activity.validateAndRun(() -> { onCertificateDownloaded(syncResult); }, true);
            else
                Dialogs.showMessage(syncResult.getMessage());
        } catch (Exception ex) {
            Dialogs.showError("Error descargando certificado", ex);
        }

        // Reached after the success path, the failure message and the caught exception alike,
        // because the catch does not return, so the dialog is dismissed in each of those cases.
        ProgressDialogs.dismissDialog(dialog);
    }


    @Override
    public void onClick(View v) {
        ProgressDialog dialog = ProgressDialogs.showDeterminate(activity, "Descargando certificado");

        AsyncTask.execute(() -> { downloadCertificate(dialog); });

    }
}

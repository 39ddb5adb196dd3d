/*
 * Downloads a logo after a click on the config screen. The click shows a progress dialog and hands
 * the work to AsyncTask's background executor. downloadLogo chooses the printer-logo download when
 * TpvConfig.dbHost is set and the token-based download otherwise. It reports the UploadResult
 * message as info or error, and closes the progress dialog after success, failure or exception.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.TpvConfig;
import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.bratatix.winex_pda3.R;

import util.StringUtils3;

import dbsync.SyncConfig;

import pos.sync.ResourceSync;
import pos.sync.UploadResult;

class LogoDownloadClickListener implements View.OnClickListener {
    final config owner;

    LogoDownloadClickListener(config owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {

        final ProgressDialog progressDialog = ProgressDialogs.showDeterminate(owner, "Descargando logo");

        // Running off the UI thread keeps the click from blocking the screen while the download
        // runs.
        AsyncTask.execute(() -> downloadLogo(progressDialog));

    }

    private void downloadLogo(ProgressDialog dlg) {
        ResourceSync resourceSync = new ResourceSync(pendientes.terminalSession);

        try {
            UploadResult result;

            if (!AppUtils.isEmpty(TpvConfig.dbHost)) {
                // Only this path reports progress; the other path leaves the dialog without
                // updates.
                result = resourceSync.downloadPrinterLogo((downloaded, total, percent) -> updateProgress(dlg, downloaded, total, percent));
            } else {
                // The remote web app token is used when it is non-empty; otherwise the
                // webReportToken parameter is used.
                String apiUrl = !StringUtils3.isEmpty(SyncConfig.getInstance().remoteWebAppToken)  ? SyncConfig.getInstance().remoteWebAppToken : AppParamDefinitions.webReportToken.getString();
                result = resourceSync.downloadLogo(pendientes.syncClientId, apiUrl);
            }

            if (result.isSuccess()) {
                Dialogs.showInfo(result.getMessage());
            } else {
                Dialogs.showError(result.getMessage());
            }

        } catch (Exception ex) {
            Dialogs.showError("Error descargando logo impresora", ex);
        }

        ProgressDialogs.dismissDialog(dlg);

    }


    private void updateProgress(ProgressDialog progressDialog, int downloadedBytes, int totalBytes, int percent) {

        String message = owner.getString(R.string.DOWNLOADING_SERVER_LOGO_IMP) + "\n\n";

        // Integer division truncates to whole kilobytes, e.g. 1536000 of 3072000 bytes shows 1500K
        // / 3000K.
        message += downloadedBytes / 1024 + "K / " + totalBytes / 1024 + "K";

        ProgressDialogs.updateMessage(progressDialog, message);
        ProgressDialogs.updateProgressPercent(progressDialog, percent);
    }
}

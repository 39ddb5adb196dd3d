/*
 * Downloads the server's template zip on click. A determinate progress dialog is shown on the UI
 * thread, and the network work runs on AsyncTask's background executor. The outcome is reported as
 * an info or warning dialog carrying the UploadResult message, and any exception is reported as an
 * error dialog.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import app.ui2.ProgressDialogs;
import app.ui2.Dialogs;

import com.bratatix.winex_pda3.R;

import util.StringUtils3;

import dbsync.SyncConfig;

import pos.sync.ResourceSync;
import pos.sync.UploadResult;

class DownloadTemplatesListener implements View.OnClickListener {
    final plantillas owner;

    DownloadTemplatesListener(plantillas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final Activity thisActivity = this.owner;

        final ProgressDialog progressDialog = ProgressDialogs.showDeterminate(thisActivity, thisActivity.getString(R.string.DOWNLOADING_SERVER_TEMPLATES));

       AsyncTask.execute(() -> DownloadTemplatesListener.downloadTemplates(progressDialog));
    }

    private static void downloadTemplates(ProgressDialog progressDialog1) {
        ResourceSync resourceSync = new ResourceSync(pendientes.terminalSession);

        try {

           // The remote web app token is the group id when it is non-empty; otherwise the
           // webReportToken parameter is used.
           String groupId= (!StringUtils3.isEmpty(SyncConfig.getInstance().remoteWebAppToken)) ? SyncConfig.getInstance().remoteWebAppToken : AppParamDefinitions.webReportToken.asString();

            UploadResult uploadResult = resourceSync.downloadTemplatesZip(groupId);

            if (uploadResult.isSuccess()) {
                Dialogs.showInfo(uploadResult.getMessage());
            } else {
                Dialogs.showWarning(uploadResult.getMessage());
            }
        } catch (Exception e) {
            Dialogs.showError("Error descargando plantillas", e);
        }

        // Placed after the try/catch so the progress dialog is dismissed after a success, a
        // warning or an exception alike.
        ProgressDialogs.dismissDialog(progressDialog1);
    }
}

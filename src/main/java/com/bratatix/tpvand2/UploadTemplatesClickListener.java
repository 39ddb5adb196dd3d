/*
 * Uploads the templates zip to the sync server when clicked: onClick shows a progress dialog and
 * runs the upload on a background thread, and the upload reports its outcome in a dialog before
 * dismissing the progress.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import com.bratatix.winex_pda3.R;

import util.StringUtils3;

import pos.sync.ResourceSync;
import pos.sync.UploadResult;

import dbsync.SyncConfig;

class UploadTemplatesClickListener implements View.OnClickListener {
    final plantillas templatesScreen;

    UploadTemplatesClickListener(plantillas templatesScreen) {
        this.templatesScreen = templatesScreen;
    }

    private static void uploadTemplates(ProgressDialog progressDialog) {
        ResourceSync resourceSync = new ResourceSync(pendientes.terminalSession);
        try {
            // Use the configured sync server, falling back to the parameter value
            UploadResult result = resourceSync.uploadTemplatesZip(StringUtils3.isEmpty(SyncConfig.getInstance().remoteWebAppToken) ? AppParamDefinitions.webReportToken.getString() : SyncConfig.getInstance().remoteWebAppToken);
            // A failed result shows its message as a warning and an exception shows an error
            // instead; in each case the progress dialog is dismissed afterwards.
            if (result.isSuccess()) {
                Dialogs.showInfo(result.getMessage());
            } else {
                Dialogs.showWarning(result.getMessage());
            }
        } catch (Exception e) {
            Dialogs.showError("Error subiendo plantillas", e);
        }
        ProgressDialogs.dismissDialog(progressDialog);
    }

    public void onClick(View view) {
        ProgressDialog dialog = ProgressDialogs.showDeterminate(this.templatesScreen, this.templatesScreen.getString(R.string.UPLOAD_SERVER_TEMPLATES));
        // AsyncTask.execute queues the work on the shared serial executor, so it waits behind any
        // other AsyncTask work in the process.
        AsyncTask.execute(() -> uploadTemplates(dialog));
    }
}

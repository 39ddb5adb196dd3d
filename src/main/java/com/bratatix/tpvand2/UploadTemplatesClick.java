/*
 * Options button that uploads the server templates zip off the UI thread. onClick shows an
 * indeterminate progress dialog and hands it to uploadTemplates on AsyncTask's executor. That
 * method uploads through a ResourceSync on the terminal session, reports the result message, and
 * then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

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

class UploadTemplatesClick implements View.OnClickListener {
    final opciones owner;

    private static void uploadTemplates(ProgressDialog dialog) {
        ResourceSync resourceSync = new ResourceSync(pendientes.terminalSession);
        try {
            // The remote token from the sync config is used unless it is empty, in which case
            // webReportToken is sent.
            UploadResult result = resourceSync.uploadTemplatesZip(StringUtils3.isEmpty(SyncConfig.getInstance().remoteWebAppToken)
                ? AppParamDefinitions.webReportToken.getString()
                : SyncConfig.getInstance().remoteWebAppToken);
            if (result.isSuccess()) {
                Dialogs.showInfo(result.getMessage());
            } else {
                Dialogs.showError(result.getMessage());
            }
        } catch (Exception e) {
            Dialogs.showError("Error subiendo plantillas", e);
        }
        // The dialog is dismissed after the try, so success, failure and an exception all close
        // it.
        ProgressDialogs.dismissDialog(dialog);
    }

    @Override
    public void onClick(View view) {
        ProgressDialog dialog = ProgressDialogs.showIndeterminate(owner, owner.getString(R.string.UPLOAD_SERVER_TEMPLATES));
        AsyncTask.execute(() -> uploadTemplates(dialog));
    }

    UploadTemplatesClick(opciones opciones) {
        this.owner = opciones;
    }
}

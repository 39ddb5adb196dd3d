/*
 * Click listener for the plantillas screen that uploads one chosen template. It scans whichever
 * list is visible for rows whose column 1 is marked "1", and shows an error if none or more than
 * one is marked. It then gets the file name, shows a determinate progress dialog, and hands the
 * upload to a background thread. uploadTemplate sends the file through ResourceSync, shows the
 * server's message as info or error, and dismisses the dialog.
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

import dbsync.SyncConfig;

import pos.sync.ResourceSync;
import pos.sync.UploadResult;

class UploadTemplateClickListener implements View.OnClickListener {

    final plantillas plantillas;

    UploadTemplateClickListener(plantillas plantillas) {
        this.plantillas = plantillas;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        String[] selectedTemplate = null;
        int i;
        // When the account list is shown, the selection is read from
        // templateRows, otherwise from usedTemplateRows.
        if (plantillas.accountListView.getVisibility() == View.VISIBLE) {
            // The scan returns as soon as a second marked row appears. If rows 0 and 3 are marked,
            // the error is shown at row 3 and nothing is uploaded.
            for(i = 0; i < plantillas.templateRows.length; ++i) {
                if (plantillas.templateRows[i][1] == "1") {
                    if (selectedTemplate != null) {
                        Dialogs.showError("Solo puede seleccionar una plantilla para subir.");
                        return;
                    }

                    selectedTemplate = plantillas.templateRows[i];
                }
            }
        } else {
            for(i = 0; i < plantillas.usedTemplateRows.length; ++i) {
                if (plantillas.usedTemplateRows[i][1] == "1") {
                    if (selectedTemplate != null) {
                        Dialogs.showError("Solo puede seleccionar una plantilla para subir.");
                        return;
                    }

                    selectedTemplate = plantillas.usedTemplateRows[i];
                }
            }
        }

        // Reached when no row in the visible list was marked.
        if(selectedTemplate == null) {
            Dialogs.showError("Debe seleccionar una plantilla para subir.");
            return;
        }

        // The file name is computed on the UI thread, and the lambda below captures it together
        // with the dialog.
        String fileName = plantillas.getTemplateFileName(selectedTemplate);
        ProgressDialog pd = ProgressDialogs.showDeterminate(plantillas, plantillas.getString(R.string.UPLOAD_SERVER_TEMPLATES));

        // AsyncTask.execute runs the runnable on AsyncTask's serial executor, so onClick returns
        // at once and uploads queue behind other serial tasks.
        AsyncTask.execute(()->uploadTemplate(fileName, pd));
    }

    private static void uploadTemplate(String fileName, ProgressDialog pd) {
        // The upload uses the static session in pendientes.terminalSession.
        ResourceSync resourceSync = new ResourceSync(pendientes.terminalSession);

        try {
            // The token is remoteWebAppToken from SyncConfig when it is non-empty. Otherwise the
            // webReportToken parameter is used.
            UploadResult uploadResult = resourceSync.uploadTemplate(StringUtils3.isEmpty(SyncConfig.getInstance().remoteWebAppToken) ? AppParamDefinitions.webReportToken.getString(): SyncConfig.getInstance().remoteWebAppToken, fileName);
            if(uploadResult.isSuccess()) {
                Dialogs.showInfo(uploadResult.getMessage());
            } else {
                Dialogs.showError(uploadResult.getMessage());
            }
        } catch(Exception ex) {
            Dialogs.showError("Error subiendo plantilla", ex);
        }

        // The catch does not return, so the dialog is dismissed after success, failure or an
        // exception.
        ProgressDialogs.dismissDialog(pd);
    }
}

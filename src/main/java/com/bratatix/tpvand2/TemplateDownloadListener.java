/*
 * Downloads one chosen template from the server when the templates screen's button is clicked.
 * onClick finds the single marked row in whichever list is showing and turns it into a file name
 * with getTemplateFileName. It then shows a progress dialog and hands the work to a background
 * task. downloadTemplate runs the ResourceSync download, reports the outcome through Dialogs and
 * dismisses the progress dialog.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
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

class TemplateDownloadListener
implements View.OnClickListener {
    TemplateDownloadListener(plantillas activity) {
        this.activity = activity;
    }

    /**
     * Runs on an AsyncTask thread. The progress dialog is dismissed after success, after a failed
     * result and after a caught exception.
     */
    private static void downloadTemplate(String string, ProgressDialog progressDialog) {
        ResourceSync resourceSync = new ResourceSync(pendientes.terminalSession);
        try {
            // The SyncConfig remoteWebAppToken is used when it is non-empty; otherwise the
            // webReportToken parameter is used.
            String server = !StringUtils3.isEmpty(SyncConfig.getInstance().remoteWebAppToken) ? SyncConfig.getInstance().remoteWebAppToken : AppParamDefinitions.webReportToken.getString();
            UploadResult uploadResult = resourceSync.downloadTemplate(server, string);
            if (uploadResult.isSuccess()) {
                Dialogs.showInfo(uploadResult.getMessage());
            } else {
                Dialogs.showWarning(uploadResult.getMessage());
            }
        }
        catch (Exception exception) {
            Dialogs.showError("Error descargando plantilla", exception);
        }
        ProgressDialogs.dismissDialog(progressDialog);
    }

    @Override
    public void onClick(View view) {
        // Exactly one template must be selected in the visible list
        String[] stringArray = null;
        // The selection is taken from the template list if it is visible,
        // otherwise from the used-templates list.
        if (this.activity.accountListView.getVisibility() == View.VISIBLE) {
            // Rows keep their selection mark in column 1. A second marked row aborts at once with
            // a warning, so exactly one row may be marked.
            for (int i = 0; i < this.activity.templateRows.length; ++i) {
                if (this.activity.templateRows[i][1] != "1") continue;
                if (stringArray != null) {
                    Dialogs.showWarning("Solo puede seleccionar una plantilla para descargar.");
                    return;
                }
                stringArray = this.activity.templateRows[i];
            }
        } else {
            for (int i = 0; i < this.activity.usedTemplateRows.length; ++i) {
                if (this.activity.usedTemplateRows[i][1] != "1") continue;
                if (stringArray != null) {
                    Dialogs.showWarning("Solo puede seleccionar una plantilla para descargar.");
                    return;
                }
                stringArray = this.activity.usedTemplateRows[i];
            }
        }
        if (stringArray == null) {
            Dialogs.showWarning("Debe seleccionar una plantilla para descargar.");
            return;
        }
        String string = this.activity.getTemplateFileName(stringArray);
        Activity activity = this.activity;
        ProgressDialog dialog = ProgressDialogs.showDeterminate(activity, activity.getString(R.string.DOWNLOADING_SERVER_TEMPLATES));
        // The download and its result dialogs run off the UI thread; string and dialog are
        // captured as effectively final locals.
        AsyncTask.execute(() -> TemplateDownloadListener.downloadTemplate(string, dialog));
    }

    final plantillas activity;
}

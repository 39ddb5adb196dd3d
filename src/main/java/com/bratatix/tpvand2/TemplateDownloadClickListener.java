/*
 * Downloads the server templates when clicked: onClick shows a determinate progress dialog and
 * hands downloadTemplates to AsyncTask.execute, which runs it off the UI thread. ResourceSync
 * reports progress through a lambda into updateProgress. When syncTemplates returns, its message
 * is shown as info or error before the dialog is dismissed.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import com.bratatix.winex_pda3.R;

import pos.sync.ResourceSync;
import pos.sync.UploadResult;

class TemplateDownloadClickListener implements View.OnClickListener {

    final opciones activity;

    TemplateDownloadClickListener(opciones opcionesActivity) {
        this.activity = opcionesActivity;
    }

    private void updateProgress(ProgressDialog progressDialog, int downloadedBytes, int totalBytes, int percent) {
        String message = activity.getString(R.string.DOWNLOADING_SERVER_TEMPLATES) + "\n\n";
        // Byte counts are shown in whole kilobytes by integer division: 1536 of 4096 bytes reads
        // "1K / 4K".
        message = message + downloadedBytes / 1024 + "K / " + totalBytes / 1024 + "K";
        ProgressDialogs.updateMessage(progressDialog, message);
        ProgressDialogs.updateProgressPercent(progressDialog, percent);
    }

    private void downloadTemplates(ProgressDialog progressDialog) {
        // Built on pendientes.terminalSession as it is at the time the task runs.
        UploadResult result = new ResourceSync(pendientes.terminalSession).syncTemplates((downloaded, total, percentage) -> TemplateDownloadClickListener.this.updateProgress(progressDialog, downloaded, total, percentage));
        if (result.isSuccess()) {
            Dialogs.showInfo(result.getMessage());
        } else {
            Dialogs.showError(result.getMessage());
        }
        ProgressDialogs.dismissDialog(progressDialog);
    }

    @Override
    public void onClick(View v) {
        ProgressDialog progressDialog = ProgressDialogs.showDeterminate(activity, activity.getString(R.string.DOWNLOADING_SERVER_TEMPLATES));
        AsyncTask.execute(() -> TemplateDownloadClickListener.this.downloadTemplates(progressDialog));
    }
}

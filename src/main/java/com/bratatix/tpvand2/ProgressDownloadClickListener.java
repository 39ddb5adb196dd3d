/*
 * Downloads server images from the opciones screen behind a determinate progress dialog. onClick
 * shows the dialog and hands downloadServerImages to AsyncTask's background executor. That method
 * picks a token and calls ResourceSync.downloadImages with a progress lambda that feeds
 * updateProgress. It then shows the result message and dismisses the dialog.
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

import java.sql.SQLException;

import dbsync.SyncConfig;

import pos.sync.ResourceSync;
import pos.sync.UploadResult;

class ProgressDownloadClickListener implements View.OnClickListener {
    final opciones optionsScreen;
    /**
     * Sizes are shown in whole kilobytes by integer division: 1536000 of 3072000 bytes reads
     * "1500K / 3000K".
     */
    private void updateProgress(ProgressDialog dialog, int bytesRead, int totalBytes, int percent) {
        String message = optionsScreen.getString(R.string.DOWNLOADING_SERVER_IMG) + "\n\n";
        ProgressDialogs.updateMessage(dialog, message + bytesRead / 1024 + "K / " + totalBytes / 1024 + "K");
        ProgressDialogs.updateProgressPercent(dialog, percent);
    }

    private void downloadServerImages(ProgressDialog dialog) {
        ResourceSync resourceSync = new ResourceSync(pendientes.terminalSession);
        try {
            String urlBase;
            // The sync configuration's token wins when it is non-empty; otherwise the
            // webReportToken parameter is used.
            if (!StringUtils3.isEmpty(SyncConfig.getInstance().remoteWebAppToken)) {
                urlBase = SyncConfig.getInstance().remoteWebAppToken;
            } else {
                urlBase = AppParamDefinitions.webReportToken.getValue();
            }
            UploadResult result = resourceSync.downloadImages((bytesRead, totalBytes, percent)
                -> updateProgress(dialog, bytesRead, totalBytes, percent), urlBase);
            if (result.isSuccess()) {
                Dialogs.showInfo(result.getMessage());
            } else {
                Dialogs.showError(result.getMessage());
            }
        } catch (SQLException exception) {
            Dialogs.showError("Error descargando imagenes", exception);
        }
        // Reached after success, failure or a caught SQLException, so each of these outcomes
        // closes the dialog.
        ProgressDialogs.dismissDialog(dialog);
    }

    @Override
    public void onClick(View view) {
        Activity activity = optionsScreen;

        ProgressDialog dialog = ProgressDialogs.showDeterminate(
            activity,
            activity.getString(R.string.DOWNLOADING_SERVER_IMG)
        );

        // Runs off the UI thread, capturing the dialog so the task can update and dismiss it.
        AsyncTask.execute(() -> downloadServerImages(dialog));
    }

    ProgressDownloadClickListener(opciones optionsScreen) {

        this.optionsScreen = optionsScreen;
    }
}

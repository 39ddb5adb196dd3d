/*
 * Downloads server images on a button press while a determinate progress dialog is shown. onClick
 * creates the dialog on the UI thread and hands the work to AsyncTask.execute.
 * downloadServerImages calls syncImages with a callback that rewrites the dialog's message and
 * percentage as bytes arrive, then shows the result and dismisses the dialog. The dialog is the
 * only state the click and the background work share.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.bratatix.winex_pda3.R;

import java.sql.SQLException;

import pos.sync.ResourceSync;
import pos.sync.UploadResult;
import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

class DownloadImagesClickListener implements View.OnClickListener {


                final opciones screen;

                private void updateDownloadProgress(ProgressDialog progressDialog, int totalRead, int totalBytes, int percent) {
                    String message = screen.getString(R.string.DOWNLOADING_SERVER_IMG) + "\n\n";
                    // Sizes are whole kilobytes by integer division: 1536000 of 4096000 bytes
                    // shows "1500K / 4000K", and anything under 1024 bytes shows 0K.
                    ProgressDialogs.updateMessage(progressDialog, message + (totalRead / 1024) + "K / " + (totalBytes / 1024) + "K");
                    ProgressDialogs.updateProgressPercent(progressDialog, percent);
                }

                private void downloadServerImages(ProgressDialog progressCallback) {
                    ResourceSync resourceSync = new ResourceSync(pendientes.terminalSession);
                    try {
                        UploadResult result = resourceSync.syncImages((totalRead, totalBytes, percent) ->
                                updateDownloadProgress(progressCallback, totalRead, totalBytes, percent)
                        );
                        // A success result is shown as info and a failure as a warning, using the
                        // message the sync returns; an SQLException is reported as an error
                        // instead.
                        if (result.isSuccess()) {
                            Dialogs.showInfo(result.getMessage());
                        } else {
                            Dialogs.showWarning(result.getMessage());
                        }
                    } catch (SQLException ex) {
                        Dialogs.showError("Error descargando imagenes", ex);
                    }
                    // Reached after success, failure and the caught SQLException alike, so the
                    // dialog is closed in each of these cases.
                    ProgressDialogs.dismissDialog(progressCallback);
                }

                @Override
                public void onClick(View v) {
                    ProgressDialog progressCallback = ProgressDialogs.showDeterminate(screen,
                            screen.getString(R.string.DOWNLOADING_SERVER_IMG));
                    // The download runs off the UI thread, so the progress callback and the dialog
                    // calls come from that background thread by way of the ProgressDialogs
                    // helpers.
                    AsyncTask.execute(() -> downloadServerImages(progressCallback));
                }

                DownloadImagesClickListener(opciones screen) {
                    this.screen = screen;
                }
            }

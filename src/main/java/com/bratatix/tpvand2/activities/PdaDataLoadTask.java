/*
 * Runs the activity installer's loadData on a background thread behind a non-cancelable,
 * indeterminate progress dialog, then reports to an ErrorCallback on the UI thread. Any exception
 * from loading is logged and kept rather than thrown. After the dialog is dismissed, onPostExecute
 * passes that exception to the callback, or null when loading succeeded.
 */
package com.bratatix.tpvand2.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import app.sync.service.LicenseService;
import app.ui2.ProgressDialogs;

class PdaDataLoadTask extends AsyncTask<Void, Void, Void> {
    final PdaInstallActivity activity;
    private ProgressDialog dialog;
    private Exception error;
    private ErrorCallback callback;

    public PdaDataLoadTask(PdaInstallActivity activity, ErrorCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... input) {
        try {
            activity.installer.loadData();
        } catch (Exception ex) {
            LicenseService.log.error("Error cargando datos: " + Log.getStackTraceString(ex));
            this.error = ex;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        ProgressDialogs.dismissDialog(dialog);

        // The callback is optional; without one the outcome is dropped once the dialog closes.
        if (callback != null)
            callback.onComplete(error);
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Realizando carga de datos PDA...");
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.show();
    }
}

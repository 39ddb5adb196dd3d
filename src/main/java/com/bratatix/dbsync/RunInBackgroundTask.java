/*
 * Runs the confirmed DbTask on an AsyncTask worker thread, then dismisses the progress dialog that
 * YesClickListener showed, whether the task succeeded or failed.
 */
package com.bratatix.dbsync;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import app.ui2.ProgressDialogs;

class RunInBackgroundTask extends AsyncTask<Void, Void, Void> {
    final YesClickListener listener;
    final ProgressDialog dialog;

    @Override
    protected Void doInBackground(Void... params) {
        try {
            this.listener.owner.action.run();
        } catch (Exception e) {
            // Failures are logged under the Utiles tag with their stack trace, and the class name
            // and message are posted to the main looper, since UI work cannot run on this worker
            // thread.
            String errorMessage = e.getClass().getName() + ": " + e.getMessage();
            Log.e("Utiles", errorMessage);
            Log.e("Utiles", Log.getStackTraceString(e));
            new Handler(Looper.getMainLooper()).post(new UtilsToastRunnable(this, errorMessage));
        }
        ProgressDialogs.dismissDialog(this.dialog);
        return null;
    }

    RunInBackgroundTask(YesClickListener yesClickListener, ProgressDialog progressDialog) {
        super();
        this.listener = yesClickListener;
        this.dialog = progressDialog;
    }
}

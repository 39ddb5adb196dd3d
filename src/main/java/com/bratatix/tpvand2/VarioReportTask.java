/*
 * AsyncTask that loads informe_vario data behind a non-cancelable progress dialog and can run two
 * optional hooks. beforeTask runs on the worker thread right after loadData. afterTask runs on the
 * UI thread after the dialog is dismissed. Both are optional, and null means skip.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class VarioReportTask extends AsyncTask<Void, Void, Void> {

    final informe_vario informe;
    private ProgressDialog progressDialog;
    private Runnable afterTask;
    private Runnable beforeTask;

    public VarioReportTask(informe_vario informe_vario) {
        // Without hooks, the task only loads the data and shows and dismisses the dialog.
        this(informe_vario, null, null);
    }

    public VarioReportTask(informe_vario informe_vario, Runnable beforeTask, Runnable afterTask) {
        this.informe = informe_vario;
        this.beforeTask = beforeTask;
        this.afterTask = afterTask;
    }

    @Override  // android.os.AsyncTask
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(informe);
        progressDialog.setMessage("Recuperando datos, espere por favor...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override  // android.os.AsyncTask
    protected Void doInBackground(Void... params) {
        informe.loadData();

        // Although it is called before, this hook runs after loadData and off the UI thread.
        if(beforeTask != null) {
            beforeTask.run();
        }

        return null;
    }

    @Override  // android.os.AsyncTask
    protected void onPostExecute(Void result) {
        // Dismissing first means afterTask runs once the dialog is gone.
        progressDialog.dismiss();

        if(afterTask != null) {
            afterTask.run();
        }
    }
}

/*
 * AsyncTask that loads the informe_actuaciones data and reports progress through that activity's
 * fields. onPreExecute creates and shows a non-cancelable dialog stored in informe.progressDialog.
 * doInBackground resets the progress bar and errorMessage, then calls loadData. onPostExecute
 * hides the progress bar, toasts errorMessage if it is not empty, shows the list, refreshes its
 * adapter and dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

class ReportLoadTask extends AsyncTask<String, String, String> {

    final informe_actuaciones informe;

    ReportLoadTask(informe_actuaciones informe_actuaciones) {
        this.informe = informe_actuaciones;
    }

    @Override  // android.os.AsyncTask
    protected String doInBackground(String... args) {
        informe.progressBar.setProgress(0);
        // errorMessage is cleared first so that only text left by this run's loadData is toasted
        // in onPostExecute.
        informe.errorMessage = "";
        informe.loadData();
        return "";
    }

    @Override  // android.os.AsyncTask
    protected void onPostExecute(String file_url) {
        // The progress bar is hidden and the list is shown.
        informe.progressBar.setVisibility(View.GONE);
        if (!informe.errorMessage.equals("")) {
            Toast.makeText(informe, informe.errorMessage, Toast.LENGTH_LONG).show();
        }

        informe.listView.setVisibility(View.VISIBLE);
        ((BaseAdapter) informe.listView.getAdapter()).notifyDataSetChanged();
        // The dialog dismissed here is the one onPreExecute stored in informe.progressDialog, so
        // no other code should replace that field while the task runs.
        informe.progressDialog.dismiss();
    }

    @Override  // android.os.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
        informe.progressDialog = new ProgressDialog(informe);
        informe.progressDialog.setMessage("Recuperando datos, espere por favor...");
        informe.progressDialog.setIndeterminate(false);
        informe.progressDialog.setCancelable(false);
        informe.progressDialog.show();
    }

    @Override  // android.os.AsyncTask
    protected void onProgressUpdate(String... strArr) {
    }
}

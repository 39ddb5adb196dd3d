/*
 * Loads the informe_ventas data away from the UI thread and then fills in its totals. onPreExecute
 * shows a modal progress dialog that cannot be cancelled. doInBackground clears the error and runs
 * loadData(false). onPostExecute hides the circular bar, writes total and count, shows any error,
 * reveals the list, refreshes its adapter and only then dismisses the dialog. All state lives on
 * the report activity.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

class InformeVentasTask extends AsyncTask<String, String, String> {
    final informe_ventas report;

    InformeVentasTask(informe_ventas report) {
        this.report = report;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
    }

    @Override
    protected String doInBackground(String... args) {
        report.circularProgressBar.setProgress(0);
        // Cleared before loading, so any toast shown afterwards only reports errors from this run.
        report.errorMessage = "";
        report.loadData(false);
        return "";
    }

    /**
     * After completing background task Dismiss the progress dialog
     **/
    @Override
    protected void onPostExecute(String result) {
        report.circularProgressBar.setVisibility(View.GONE);

        report.totalView.setText(report.totalFormat.format(report.total));
        report.countView.setText(report.cantidadFormat.format(report.count));
        // An empty errorMessage means the load succeeded, and nothing is shown.
        if (!report.errorMessage.equals("")) Toast.makeText(report, report.errorMessage, Toast.LENGTH_LONG).show();
        report.lista.setVisibility(View.VISIBLE);

        ((BaseAdapter) report.lista.getAdapter()).notifyDataSetChanged();
        report.progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        report.progressDialog = new ProgressDialog(report);
        report.progressDialog.setMessage("Recuperando datos, espere por favor...");
        report.progressDialog.setIndeterminate(false);
        report.progressDialog.setCancelable(false);
        report.progressDialog.show();
    }

}

/*
 * Runs the period sales query as an AsyncTask and shows the results on the informe_vtasperiodo
 * screen, where all shared state lives. onPreExecute shows a progress dialog that cannot be
 * cancelled. doInBackground clears errorMessage and calls runQuery(false). onPostExecute writes
 * totalAmount and totalCount with two decimals, toasts any error, shows and refreshes the list,
 * and then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

class PeriodoSalesTask extends AsyncTask<String, String, String> {
    final informe_vtasperiodo scr;

    PeriodoSalesTask(informe_vtasperiodo scr) {
        this.scr = scr;
    }

    @Override
    protected String doInBackground(String... strArr) {
        scr.progressBar.setProgress(0);
        // Cleared before the query, so onPostExecute toasts only a message set during this run.
        scr.errorMessage = "";
       scr.runQuery(Boolean.FALSE);
        return "";
    }

    @Override
    protected void onProgressUpdate(String... strArr) {
    }

    @Override
    protected void onPostExecute(String str) {
        scr.progressBar.setVisibility(View.GONE);
        scr.totalVentasView.setText(scr.twoDecimals.format(scr.totalAmount));
        scr.numVentasView.setText(scr.twoDecimals.format(scr.totalCount));
        if (!scr.errorMessage.equals("")) {
            informe_vtasperiodo scr2 = scr;
            Toast.makeText(scr2, scr2.errorMessage, Toast.LENGTH_LONG).show();
        }
        scr.listCuentas.setVisibility(View.VISIBLE);
        ((BaseAdapter) scr.listCuentas.getAdapter()).notifyDataSetChanged();
        // The dialog created in onPreExecute is dismissed last, after the list has been shown and
        // refreshed.
        scr.progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        scr.progressDialog = new ProgressDialog(scr);
        scr.progressDialog.setMessage("Recuperando datos, espere por favor...");
        scr.progressDialog.setIndeterminate(false);
        scr.progressDialog.setCancelable(false);
        scr.progressDialog.show();
    }


}

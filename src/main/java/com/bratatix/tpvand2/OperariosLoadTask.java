/*
 * Loads the operator production report of informe_operarios1 in the AsyncTask order: onPreExecute
 * shows the dialog, doInBackground fills the screen's data through loadReport, and onPostExecute
 * writes the totals and shows the list.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * Runs the operator production query off the UI thread behind a progress dialog that cannot be
 * cancelled, then shows the rows and the totals.
 */
class OperariosLoadTask extends AsyncTask<String, String, String> {
    final informe_operarios1 scr;

    OperariosLoadTask(informe_operarios1 scr) {
        this.scr = scr;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        scr.progressDialog = new ProgressDialog(scr);
        scr.progressDialog.setMessage("Recuperando datos, espere por favor...");
        scr.progressDialog.setIndeterminate(false);
        // Because the dialog cannot be cancelled, it stays up until onPostExecute dismisses it.
        scr.progressDialog.setCancelable(false);
        scr.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... strArr) {
        scr.progressBar.setProgress(0);
        // Called with FALSE. The totals read in onPostExecute are the screen fields this call
        // leaves behind.
        scr.loadReport(Boolean.FALSE);
        return "";
    }

    @Override
    protected void onPostExecute(String str) {
        scr.progressBar.setVisibility(View.GONE);
        // Both totals use the screen's decimalFormat and are read only after the background step
        // has finished.
        scr.totalSalesView.setText(scr.decimalFormat.format(scr.totalAmount));
        scr.salesCountView.setText(scr.decimalFormat.format(scr.totalQuantity));
        scr.listView.setVisibility(View.VISIBLE);
        ((BaseAdapter) scr.listView.getAdapter()).notifyDataSetChanged();
        // The dialog is dismissed last, after the totals and the list are in place.
        scr.progressDialog.dismiss();
    }
}

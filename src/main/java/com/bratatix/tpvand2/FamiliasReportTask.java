/*
 * Loads the families report with three steps that run in order. onPreExecute shows a blocking
 * progress dialog on the UI thread. doInBackground clears errorMessage and runs loadReport(false)
 * on a worker thread. onPostExecute, back on the UI thread, reads the totals and errorMessage that
 * loadReport left in informe_familias, refreshes the list and closes the dialog.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

/**
 * Loads the families report behind a progress dialog, then shows the totals and the list.
 */
class FamiliasReportTask extends AsyncTask<String, String, String> {
    final informe_familias owner;

    FamiliasReportTask(informe_familias owner) {
        this.owner = owner;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.progressDialog = new ProgressDialog(owner);
        owner.progressDialog.setMessage("Recuperando datos, espere por favor...");
        owner.progressDialog.setIndeterminate(false);
        // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
        // dismisses it.
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... args) {
        owner.progressBar.setProgress(0);
        // Cleared before each load, so an earlier failure is not reported again.
        owner.errorMessage = "";
        owner.loadReport(false);
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        owner.progressBar.setVisibility(View.GONE);
        owner.totalVentasView.setText(owner.twoDecimals.format(owner.totalAmount));
        owner.numVentasView.setText(owner.twoDecimals.format(owner.totalQuantity));
        // A toast appears only when the load left an error message, and the totals and list are
        // shown either way.
        if (!owner.errorMessage.equals("")) Toast.makeText(owner, owner.errorMessage, Toast.LENGTH_LONG).show();
        owner.listLayout.setVisibility(View.VISIBLE);
        ((BaseAdapter) owner.listView.getAdapter()).notifyDataSetChanged();
        // The dialog is dismissed only after the views are updated.
        owner.progressDialog.dismiss();
    }
}

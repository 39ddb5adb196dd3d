/*
 * Runs owner.loadData off the UI thread while a progress dialog blocks the screen, then shows the
 * totals and refreshes the list. onPreExecute creates owner.progressDialog, doInBackground loads,
 * and onPostExecute reads unitsTotal, amountTotal and errorMessage from the owner and dismisses
 * that same dialog.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

class ProductionReportTask extends AsyncTask<String, String, String> {
    final informe_produccion_operarios01 owner;

    ProductionReportTask(informe_produccion_operarios01 owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(String... params) {
        owner.progressBar.setProgress(0);
        // Cleared first so a message left by an earlier run doesn't show again; onPostExecute
        // toasts it only when it is non-empty.
        owner.errorMessage = "";
        owner.loadData(Boolean.FALSE);
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        owner.progressBar.setVisibility(View.GONE);
        owner.unitsTotalView.setText(owner.numberFormat.format(owner.unitsTotal));
        owner.amountTotalView.setText(owner.numberFormat.format(owner.amountTotal));

        if (!owner.errorMessage.equals(""))
        {
            Toast.makeText(owner, owner.errorMessage, Toast.LENGTH_LONG).show();
        }

        owner.listView.setVisibility(View.VISIBLE);
        ((BaseAdapter) owner.listView.getAdapter()).notifyDataSetChanged();
        owner.progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Not cancelable, so the user waits until onPostExecute dismisses it.
        owner.progressDialog = new ProgressDialog(owner);
        owner.progressDialog.setMessage("Recuperando datos, espere por favor...");
        owner.progressDialog.setIndeterminate(false);
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }
}

/*
 * Runs the sold-items query on a background thread and then refreshes the report screen.
 * onPreExecute shows a progress dialog that cannot be cancelled and stores it on the report.
 * doInBackground resets the progress bar and error text and calls lanzarQuery(false).
 * onPostExecute hides the bar, writes the formatted totals, toasts any error, shows the list,
 * refreshes its adapter and dismisses that same dialog.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

/** AsyncTask to load sold items */
class ArticulosVendidosLoadTask extends AsyncTask<String, String, String> {
    final informe_articulos_vendidos articlesReport;
    
    ArticulosVendidosLoadTask(informe_articulos_vendidos articlesReport) {
        this.articlesReport = articlesReport;
    }
    
    @Override
    protected String doInBackground(String... args) {
        articlesReport.pb.setProgress(0);
        // Cleared before the query so that onPostExecute only toasts an error set by this run.
        articlesReport.sError = "";
        articlesReport.lanzarQuery(false);
        
        return "";
    }

    @Override
    protected void onPostExecute(String file_url) {
        articlesReport.pb.setVisibility(View.GONE);
        
        articlesReport.totalTV.setText(articlesReport.df.format(articlesReport.ImpTotal));
        articlesReport.votals.setText(articlesReport.df.format(articlesReport.OpVentas));
        
        if (!articlesReport.sError.equals("")) {
            Toast.makeText(articlesReport, articlesReport.sError, Toast.LENGTH_LONG).show();
        }
        
        articlesReport.accountList.setVisibility(View.VISIBLE);
        ((BaseAdapter) articlesReport.accountList.getAdapter()).notifyDataSetChanged();
        // Dismisses the dialog created in onPreExecute, which the task framework always runs
        // before doInBackground.
        articlesReport.progressDialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        articlesReport.progressDialog = new ProgressDialog(articlesReport);
        articlesReport.progressDialog.setMessage("Recuperando datos, espere por favor...");
        articlesReport.progressDialog.setIndeterminate(false);
        articlesReport.progressDialog.setCancelable(false);
        articlesReport.progressDialog.show();
    }

    @Override
    protected void onProgressUpdate(String... values) {
    }
}

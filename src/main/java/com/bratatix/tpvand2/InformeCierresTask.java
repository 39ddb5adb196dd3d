/*
 * Reloads the owning informe_cierres_de_caja screen's data in the background behind a
 * non-cancelable progress dialog, then hides the progress bar and refreshes the screen.
 * onPreExecute creates the dialog on the UI thread, doInBackground resets progress and runs
 * loadData, and onPostExecute refreshes and dismisses.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

class InformeCierresTask extends AsyncTask<String, String, String> {
        final informe_cierres_de_caja owner;

        InformeCierresTask(informe_cierres_de_caja activity) {
            this.owner = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            this.owner.progressBar.setProgress(0);
            // The client filter is cleared before loadData(FALSE), so every run reloads without a
            // client filter.
            this.owner.filtroCliente = "";
            owner.loadData(Boolean.FALSE);
            return "";
        }		
 
        @Override
        protected void onPostExecute(String result) {
            // The bar is hidden and the view refreshed before the dialog is dismissed, so the
            // refreshed list is in place when the dialog goes.
            this.owner.progressBar.setVisibility(View.GONE);
        	this.owner.refreshView();
        	this.owner.progressDialog.dismiss();
        }


        @Override
        protected void onProgressUpdate(String... values) {
        }


       
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here, before doInBackground starts, because onPostExecute
            // dismisses it through the same owner field.
            this.owner.progressDialog = new ProgressDialog(this.owner);
            this.owner.progressDialog.setMessage("Recuperando datos, espere por favor...");
            this.owner.progressDialog.setIndeterminate(false);
            this.owner.progressDialog.setCancelable(false);
            this.owner.progressDialog.show();
        }

}

/*
 * Loads the informe_ventas_zonas report off the UI thread. onPreExecute shows a non-cancelable
 * progress dialog, and doInBackground resets progress and errorMessage before calling
 * loadReport(false). onPostExecute then shows the totals, any error, and the refreshed list, and
 * dismisses the dialog. Results reach the screen through fields on the owning activity, not
 * through the task's return value.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

class ReportLoadTask2 extends AsyncTask<String, String, String> {

	final informe_ventas_zonas owner;

	@Override
	protected String doInBackground(String... params) {
		owner.progressBar.setProgress(0);
		// errorMessage is cleared first, so onPostExecute only toasts an error set by this run's
		// loadReport.
		owner.errorMessage = "";
		owner.loadReport(false);
		return "";	
	}

	@Override
	protected void onPostExecute(String result) {

		owner.progressBar.setVisibility(View.GONE);		
	
		owner.totalSalesText.setText(owner.amountFormatter.format(owner.totalAmount));
		owner.salesCountText.setText(owner.amountFormatter.format(owner.totalQuantity));
		
		// An empty errorMessage means success, and no toast is shown.
		if(!owner.errorMessage.equals("")){
			Toast.makeText(owner, owner.errorMessage, Toast.LENGTH_LONG).show();
		}
		
		owner.listView.setVisibility(View.VISIBLE);
		((BaseAdapter)owner.listView.getAdapter()).notifyDataSetChanged();
		
		// The dialog is dismissed last. Because it is not cancelable, the user cannot close it
		// before the report is shown.
		owner.progressDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		owner.progressDialog = new ProgressDialog(owner);
		owner.progressDialog.setMessage("Recuperando datos, espere por favor...");
		owner.progressDialog.setIndeterminate(false);
		owner.progressDialog.setCancelable(false);
		owner.progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(String... values) {

	}

	ReportLoadTask2(informe_ventas_zonas activity){
		super();
		this.owner = activity;
	}

}

/*
 * Loads the informe_vtasperiodoiva report off the UI thread and optionally prints it afterwards.
 * params[0] selects the mode: "excel" calls loadReport(true) and any other value calls
 * loadReport(false). The same string is returned, so onPostExecute can call printReport when it is
 * "imprimir". The progress dialog from onPreExecute is dismissed once the totals, any error and
 * the refreshed list are shown.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import app.ui2.Logger2;

import java.sql.SQLException;

class VatPeriodLoadTask extends AsyncTask<String, String, String> {

	final informe_vtasperiodoiva owner;

	@Override
	protected String doInBackground(String... params) {
		owner.progressBar.setProgress(0);
		owner.errorMessage = "";
		// params[0] must be present and non-null, since it is dereferenced both here and in
		// onPostExecute.
		if(params[0].equals("excel"))
			owner.loadReport(true);
		else
			owner.loadReport(false);
		// Returning the mode string is how the print request reaches onPostExecute.
		return params[0];
	}
	
	@Override
	protected void onPostExecute(String result) {
		owner.progressBar.setVisibility(View.GONE);
		owner.totalAmountView.setText(owner.amountFormatter.format(owner.totalAmount));
		owner.totalQuantityView.setText(owner.amountFormatter.format(owner.totalQuantity));
		owner.salesCountView.setText(owner.amountFormatter.format(owner.salesCount));

		// An error containing "No hay ninguna applicación" is shown through AppUtils.showMessage
		// under "Información"; any other error is shown as a long toast.
		if(!owner.errorMessage.equals("")){
			if(owner.errorMessage.contains("No hay ninguna applicación"))
				AppUtils.showMessage("Información", owner.errorMessage);
			else
				Toast.makeText(owner, owner.errorMessage, Toast.LENGTH_LONG).show();
		}
		
		owner.listView.setVisibility(View.VISIBLE);
		((BaseAdapter)owner.listView.getAdapter()).notifyDataSetChanged();
		owner.progressDialog.dismiss();
		
		// Printing starts only after the dialog is dismissed and the list is refreshed. A
		// SQLException from printReport is logged with its stack trace and is not shown to the
		// user.
		if(result.equals("imprimir"))
			try {
				owner.printReport();
			} catch (SQLException e) {
				Logger2.log(Log.getStackTraceString(e));
			}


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

	VatPeriodLoadTask(informe_vtasperiodoiva activity){
		super();
		owner = activity;
	}

}

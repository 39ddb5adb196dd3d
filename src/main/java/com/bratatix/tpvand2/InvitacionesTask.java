/*
 * Loads the invitations report off the main thread while a blocking progress dialog is shown.
 * onPreExecute turns the checked radio button into owner.periodType and opens the dialog.
 * doInBackground clears errorMessage and calls loadData(FALSE). onPostExecute shows any error as a
 * toast, makes the list visible, refreshes its adapter and dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

class InvitacionesTask extends AsyncTask<String, String, String> {
    final informe_invitaciones owner;

    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected String doInBackground(String... params) {
        owner.progressBar.setProgress(0);
        owner.errorMessage = "";
        owner.loadData(Boolean.FALSE);
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The checks run in order and each overwrites the previous one, so if none is checked,
        // periodType keeps its earlier value.
        if (owner.detalleRadio.isChecked()) {
            owner.periodType = "DETALLE";
        }

        if (owner.ticketRadio.isChecked()) {
            owner.periodType = "TICKET";
        }

        if (owner.diaRadio.isChecked()) {
            owner.periodType = "DIA";
        }

        if (owner.mesRadio.isChecked()) {
            owner.periodType = "MES";
        }

        // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
        owner.progressDialog = new ProgressDialog(owner);
        owner.progressDialog.setMessage("Recuperando datos, espere por favor...");
        owner.progressDialog.setIndeterminate(false);
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.show();
    }

    @Override
    protected void onPostExecute(String result) {
        // loadData reports failure only through errorMessage, which was cleared before loading, so
        // a non-empty value means this run failed.
        if (!owner.errorMessage.equals("")) {
            Toast.makeText(owner, owner.errorMessage, Toast.LENGTH_LONG).show();
        }
        owner.cuentasList.setVisibility(View.VISIBLE);
        ((BaseAdapter) owner.cuentasList.getAdapter()).notifyDataSetChanged();
        owner.progressDialog.dismiss();
    }

    InvitacionesTask(informe_invitaciones parent) {
        owner = parent;
    }
}

/*
 * Loads the discount report of the owning informe_descuentos screen as an AsyncTask. onPreExecute,
 * on the UI thread, maps the checked radio button to reportType, shows the columns that fit it and
 * opens a non-cancelable progress dialog. doInBackground clears the owner's message and calls
 * loadData(false). onPostExecute writes the three sums, shows any message, refreshes the list and
 * closes the dialog. The owner's fields carry the state between these steps, so onPreExecute must
 * create loadingDialog before onPostExecute dismisses it.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bratatix.winex_pda3.R;

class DiscountsLoader extends AsyncTask<String, String, String>
{
  final informe_descuentos owner;

  DiscountsLoader(informe_descuentos activity)
  {
    this.owner = activity;
  }

  @Override
  protected String doInBackground(String[] params)
  {
    owner.progressBar.setProgress(0);

    // Clearing message first means a later toast reflects only this load.
    owner.message = "";

    owner.loadData(Boolean.valueOf(false));

    return "";
  }

  @Override
  protected void onPostExecute(String result)
  {
    // The three labels receive sumBase, sumDiscount and sumTotal in that order, formatted with the
    // owner's decimalFormat.
    owner.totalView.setText(owner.decimalFormat.format(owner.sumBase));
    owner.countView.setText(owner.decimalFormat.format(owner.sumDiscount));
    owner.averageView.setText(owner.decimalFormat.format(owner.sumTotal));

    // A toast appears only when loading left a message.
    if (!owner.message.equals(""))
    {
      Toast.makeText(owner, owner.message, Toast.LENGTH_LONG).show();
    }

    // The list is revealed and its adapter notified only after loading, so rows appear once the
    // data is ready.
    owner.listView.setVisibility(View.VISIBLE);

  	((BaseAdapter)owner.listView.getAdapter()).notifyDataSetChanged();

    owner.loadingDialog.dismiss();
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();

    // The checks run in sequence, so with more than one checked the last match wins. With none
    // checked, reportType keeps its previous value.
    if (owner.detailRadio.isChecked())
      owner.reportType = "DETALLE";

    if (owner.ticketRadio.isChecked())
      owner.reportType = "TICKET";

    if (owner.dayRadio.isChecked())
      owner.reportType = "DIA";

    if (owner.monthRadio.isChecked())
      owner.reportType = "MES";

    ((TextView)owner.findViewById(R.id.TV_IMP_DCTO)).setVisibility(View.VISIBLE);

    // Detail shows every column. Ticket keeps the location, operator and client columns but hides
    // the item columns. Day and month hide both groups and show the period column.
    if (owner.detailRadio.isChecked())
    {
      ((TextView)owner.findViewById(R.id.TV_DESCRIPCION)).setVisibility(View.VISIBLE);
      ((TextView)owner.findViewById(R.id.TV_CANTIDAD)).setVisibility(View.VISIBLE);
      ((TextView)owner.findViewById(R.id.TV_DCTO)).setVisibility(View.VISIBLE);
      ((TextView)owner.findViewById(R.id.TV_PRECIO)).setVisibility(View.VISIBLE);
      ((TextView)owner.findViewById(R.id.TV_SALA)).setVisibility(View.VISIBLE);
      ((TextView)owner.findViewById(R.id.TV_MESA)).setVisibility(View.VISIBLE);
      ((TextView)owner.findViewById(R.id.TV_OPERARIO)).setVisibility(View.VISIBLE);
      ((TextView)owner.findViewById(R.id.TV_CLIENTE)).setVisibility(View.VISIBLE);
      ((TextView)owner.findViewById(R.id.TV_NUMERO)).setVisibility(View.VISIBLE);
      ((TextView)owner.findViewById(R.id.TV_PUESTO1)).setVisibility(View.VISIBLE);
    }
    else
    {
      if (owner.ticketRadio.isChecked())
      {
        ((TextView)owner.findViewById(R.id.TV_SALA)).setVisibility(View.VISIBLE);
        ((TextView)owner.findViewById(R.id.TV_MESA)).setVisibility(View.VISIBLE);
        ((TextView)owner.findViewById(R.id.TV_OPERARIO)).setVisibility(View.VISIBLE);
        ((TextView)owner.findViewById(R.id.TV_CLIENTE)).setVisibility(View.VISIBLE);
        ((TextView)owner.findViewById(R.id.TV_NUMERO)).setVisibility(View.VISIBLE);
        ((TextView)owner.findViewById(R.id.TV_PUESTO1)).setVisibility(View.VISIBLE);
      }
      else
      {
        ((TextView)owner.findViewById(R.id.TV_SALA)).setVisibility(View.GONE);
        ((TextView)owner.findViewById(R.id.TV_MESA)).setVisibility(View.GONE);
        ((TextView)owner.findViewById(R.id.TV_OPERARIO)).setVisibility(View.GONE);
        ((TextView)owner.findViewById(R.id.TV_CLIENTE)).setVisibility(View.GONE);
        ((TextView)owner.findViewById(R.id.TV_NUMERO)).setVisibility(View.GONE);
        ((TextView)owner.findViewById(R.id.TV_PUESTO1)).setVisibility(View.GONE);
        ((TextView)owner.findViewById(R.id.TV_PERIODO)).setVisibility(View.VISIBLE);
      }

      ((TextView)owner.findViewById(R.id.TV_DESCRIPCION)).setVisibility(View.GONE);
      ((TextView)owner.findViewById(R.id.TV_CANTIDAD)).setVisibility(View.GONE);
      ((TextView)owner.findViewById(R.id.TV_DCTO)).setVisibility(View.GONE);
      ((TextView)owner.findViewById(R.id.TV_PRECIO)).setVisibility(View.GONE);
    }

    // The period header reads FECHA/HORA for detail and ticket, DIA for day and MES for month.
    if (owner.detailRadio.isChecked())
      ((TextView)owner.findViewById(R.id.TV_PERIODO)).setText("FECHA/HORA");

    if (owner.ticketRadio.isChecked())
      ((TextView)owner.findViewById(R.id.TV_PERIODO)).setText("FECHA/HORA");

    if (owner.dayRadio.isChecked())
      ((TextView)owner.findViewById(R.id.TV_PERIODO)).setText("DIA");

    if (owner.monthRadio.isChecked())
      ((TextView)owner.findViewById(R.id.TV_PERIODO)).setText("MES");

    // A new dialog is created on each run and stored on the owner, so onPostExecute can dismiss
    // it.
    owner.loadingDialog = new ProgressDialog(owner);
    owner.loadingDialog.setMessage("Recuperando datos, espere por favor...");
    owner.loadingDialog.setIndeterminate(false);
    owner.loadingDialog.setCancelable(false);
    owner.loadingDialog.show();
  }

  @Override
  protected void onProgressUpdate(String[] params)
  {
  }
}

/*
 * Sets the order column of informe_pte_cobro to IMPORTE and calls exportExcel(false). It then
 * tells the list's adapter that its data changed, so the rows redraw.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class ImporteOrderClickListener implements View.OnClickListener
{
  final informe_pte_cobro informe_pte_cobro;

  ImporteOrderClickListener(informe_pte_cobro activity)
  {
    this.informe_pte_cobro = activity;
  }
  
  public void onClick(View v)
  {
    this.informe_pte_cobro.orderColumn = "IMPORTE";
    this.informe_pte_cobro.exportExcel(false);
    ((BaseAdapter)this.informe_pte_cobro.listView.getAdapter()).notifyDataSetChanged();
  }
}

/*
 * Selects an account row on the invoices screen. Column 1 of the tapped row becomes both the
 * linked and the selected invoice id, and the tapped position is stored. The linked invoices are
 * then loaded for that id, and both lists are told to redraw.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class ItemClickListener implements AdapterView.OnItemClickListener {
  final facturascompletas owner;
  ItemClickListener(facturascompletas owner) {
    this.owner = owner;
  }
  @Override
  public void onItemClick(AdapterView<?> adapterView,
                          View view,
                          int a,
                          long b) {
    owner.linkedFacturaId =owner.cuentaRows[a][1];
    owner.selectedFacturaId = owner.cuentaRows[a][1];
    owner.linkedFacturaId =owner.cuentaRows[a][1];
    owner.unusedIndex =a;

    owner.loadLinkedInvoices();
    ((BaseAdapter)owner.facturasListView.getAdapter()).notifyDataSetChanged();
    ((BaseAdapter)owner.cuentasListView.getAdapter()).notifyDataSetChanged();
  }
}

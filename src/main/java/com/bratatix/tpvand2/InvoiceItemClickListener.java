/*
 * When an invoice row is tapped, its id in column 1 of the static linkedRows becomes the screen's
 * defaultId and unusedFilter, and the position is stored. The lines for that id are then loaded,
 * and the adapters of cuentasListView and lineasListView are notified so both lists redraw.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class InvoiceItemClickListener implements AdapterView.OnItemClickListener
{
	final facturascompletas invoices;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		invoices.unusedFilter = facturascompletas.linkedRows[position][1];
		invoices.defaultId = facturascompletas.linkedRows[position][1];
		invoices.unusedCount = position;
		invoices.loadLines(facturascompletas.linkedRows[position][1]);
		((BaseAdapter)invoices.cuentasListView.getAdapter()).notifyDataSetChanged();
		((BaseAdapter)invoices.lineasListView.getAdapter()).notifyDataSetChanged();
	}

	InvoiceItemClickListener(facturascompletas outerInstance)
	{
		invoices = outerInstance;
	}
}

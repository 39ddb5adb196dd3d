package com.bratatix.tpvand2;

import app.model.OrderLine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class TraspasosCuentasItemListener implements AdapterView.OnItemClickListener {

	TraspasosCuentasItemListener(traspasos_cuentas traspasos_cuentas) {

		this.traspasosCuentas = traspasos_cuentas;
		super();
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// Clicks are ignored while a transfer runs or while the selection is locked.
		if (traspasosCuentas.transferring || traspasosCuentas.selectionLocked)
			return;
		// Multi-select toggles the tapped line in selectedLines, while single mode only records
		// the position. The list is redrawn in both cases.
		if (AppFlags.multiSelect) {
			if ( traspasosCuentas.selectedLines.contains(traspasosCuentas.lineasOrigen.get(paramInt)) )
				traspasosCuentas.selectedLines.remove(traspasosCuentas.lineasOrigen.get(paramInt));
			else
				traspasosCuentas.selectedLines.add((OrderLine) traspasosCuentas.lineasOrigen.get(paramInt));
		} else {
			if ( traspasosCuentas.selectedPosition != paramInt) {
				traspasosCuentas.selectedPosition = paramInt;
			}
		}

		( (BaseAdapter) traspasosCuentas.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
	}

	final traspasos_cuentas traspasosCuentas;
}

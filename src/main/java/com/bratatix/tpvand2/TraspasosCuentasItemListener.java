package com.bratatix.tpvand2;

import app.model.OrderLine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class TraspasosCuentasItemListener implements AdapterView.OnItemClickListener {

	TraspasosCuentasItemListener(traspasos_cuentas traspasos_cuentas) {

		super();
		this.traspasosCuentas = traspasos_cuentas;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// Clicks are ignored while a transfer runs or while the selection is locked.
		if (traspasosCuentas.abrirOrigenTouch || traspasosCuentas.abrirDestinoTouch)
			return;
		// Multi-select toggles the tapped line in selectedLines, while single mode only records
		// the position. The list is redrawn in both cases.
		if (AppFlags.multiSelect) {
			if ( traspasos_cuentas.selectedOrigenLines.contains(traspasosCuentas.lineasOrigen.get(paramInt)) )
				traspasos_cuentas.selectedOrigenLines.remove(traspasosCuentas.lineasOrigen.get(paramInt));
			else
				traspasos_cuentas.selectedOrigenLines.add((OrderLine) traspasosCuentas.lineasOrigen.get(paramInt));
		} else {
			if ( traspasos_cuentas.origenSelectedRow != paramInt) {
				traspasos_cuentas.origenSelectedRow = paramInt;
			}
		}

		( (BaseAdapter) traspasosCuentas.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
	}

	final traspasos_cuentas traspasosCuentas;
}

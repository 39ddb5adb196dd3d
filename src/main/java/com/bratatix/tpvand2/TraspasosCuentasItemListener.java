/*
 * Item-click handler for the origin list of traspasos_cuentas that updates the origin selection
 * and redraws that list.
 */
package com.bratatix.tpvand2;


import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class TraspasosCuentasItemListener implements AdapterView.OnItemClickListener {

	TraspasosCuentasItemListener(traspasos_cuentas traspasos_cuentas) {

		super();
		this.traspasosCuentas = traspasos_cuentas;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks are ignored while abrirOrigenTouch or abrirDestinoTouch is set.
		if (traspasosCuentas.abrirOrigenTouch || traspasosCuentas.abrirDestinoTouch)
			return;
		if (AppFlags.multiSelect) {
			// In multi-select mode, the clicked line object is toggled in the static
			// selectedOrigenLines collection.
			if ( traspasos_cuentas.selectedOrigenLines.contains(traspasosCuentas.lineasOrigen.get(position)) )
				traspasos_cuentas.selectedOrigenLines.remove(traspasosCuentas.lineasOrigen.get(position));
			else
				traspasos_cuentas.selectedOrigenLines.add(traspasosCuentas.lineasOrigen.get(position));
		} else {
			// In single-select mode, only the row index is stored, replacing any earlier
			// selection.
			if ( traspasos_cuentas.origenSelectedRow != position) {
				traspasos_cuentas.origenSelectedRow = position;
			}
		}

		( (BaseAdapter) traspasosCuentas.listCuentaOrigen.getAdapter()).notifyDataSetChanged();
	}

	final traspasos_cuentas traspasosCuentas;
}

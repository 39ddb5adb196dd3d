/*
 * Handles a tap on a zone in the table selector. It records the chosen zone, then does one of
 * three things depending on the zone id and its mode in column 2: opens the hall editor, confirms
 * the selection at once, or loads that zone's objects and tables.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.ui2.Logger2;

class ZonaItemClickListener implements AdapterView.OnItemClickListener {
	final selecmesa owner;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		pendientes.refreshPending();
		String zonaId = owner.zonaData[position][0];
		owner.tableNameView.setText(owner.zonaData[position][1]);
		owner.selectedZoneIndex = position;
		// The table index is reset so that a table chosen in the previous zone is not reused.
		owner.selectedTableIndex = 0;
		pendientes.selectedSalaDescription = owner.zonaData[position][4];

		// Id "0" goes straight to the hall editor with request code 4; a null id counts as empty,
		// not as "0".
		if (AppUtils.nullToEmpty(owner.zonaData[position][0]).equals("0")) {
			Intent intent = new Intent(owner, beta2025_salas.class);
			intent.putExtra("id_sala", owner.zonaData[position][0]);
			owner.startActivityForResult(intent, 4);
			return;
		}

		String salaModo = AppUtils.nullToEmpty(owner.zonaData[position][2]);
		// In edit mode, modes "0" and "3" are refused here, before the direct confirmation below
		// can run.
		if (pendientes.editMode && (salaModo.equals("0") || salaModo.equals("3"))) {
			Logger2.log("ESTA SALA NO ES EITABLE DESDE ESTA PANTALLA");
			return;
		}

		if (salaModo.equals("0") || salaModo.equals("3")) {
			owner.onSelectionConfirmed();
			return;
		}

		// Mode "2" outside edit mode confirms at once and presses the pending confirm button. The
		// exceptions are the "reserva" and "seleccionar" actions, which fall through and load the
		// zone.
		if (salaModo.equals("2") && !pendientes.editMode) {
			owner.onSelectionConfirmed();
			if (!owner.action.equals("reserva") && !owner.action.equals("seleccionar")) {
				pendientes.confirmButton.performClick();
				return;
			}
		}

		owner.loadObjects(zonaId);
		owner.loadMesas(zonaId);

		// Mode "1" disables the select button and other modes enable it; a null mode leaves the
		// button as it is.
		if (owner.zonaData[position][2] != null) {
			if (owner.zonaData[position][2].equals("1")) {
				owner.selectButton.setEnabled(false);
			} else {
				owner.selectButton.setEnabled(true);
			}
		}

		// Edit mode reaches this point only for modes other than "0" and "3", and then also opens
		// the hall editor.
		if (pendientes.editMode) {
			Intent intent = new Intent(owner, beta2025_salas.class);
			intent.putExtra("id_sala", owner.zonaData[position][0]);
			owner.startActivityForResult(intent, 4);
		}
	}

	ZonaItemClickListener(selecmesa owner) {
		this.owner = owner;
	}
}

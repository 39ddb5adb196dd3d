/*
 * Dialog button handler that deletes every mesas row whose sala is not the id of a zonas row with
 * tipo 1, whichever button was pressed.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DeleteMesasListener implements DialogInterface.OnClickListener {

	final mesas_lista owner;

	DeleteMesasListener(final mesas_lista owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		mesas_lista.db.executeDelete("delete from mesas where sala not in (select id from zonas where tipo = 1)");
	}
}

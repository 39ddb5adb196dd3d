/*
 * Click handler that works behind a progress indicator. It ends editing on the traspasos_cuentas
 * screen and releases the destination and origin accounts by clearing MATRICULA, MARCADO and
 * COMENZADO in p1011997. Nothing happens when puedeSeparar returns false.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.ProgressDialogs;
import app.ui2.SqlUtils;

class TransferCancelListener implements View.OnClickListener {

	final traspasos_cuentas owner;

	private void resetMarkedTransfers() {
		if (!owner.puedeSeparar())
			return;

		owner.finalizarEdicion();

		// Only rows that are unmarked or marked with this machine's id are reset, so an account
		// held by another machine keeps its mark.
		Database.executeUpdate("update p1011997 set MATRICULA='', MARCADO=0, COMENZADO=0 where N_PARTE=" +owner.cuentaDestino.value
				+" AND (marcado = 0 OR matricula = " +SqlUtils.quoteString(Tpvand2Application.getMachineId()) +")");
		Database.executeUpdate("update p1011997 set MATRICULA='', MARCADO=0, COMENZADO=0 where N_PARTE=" +owner.origenCuenta.value
				+" AND (marcado = 0 OR matricula = " +SqlUtils.quoteString(Tpvand2Application.getMachineId()) +")");

	}

	@Override
	public void onClick(View view) {
		// The work runs inside runWithProgressFlag, which shows the wait message while
		// resetMarkedTransfers runs.
		ProgressDialogs.runWithProgressFlag(owner, "El proceso se está realizando\nPor favor espere...", () -> resetMarkedTransfers());		
	}

	TransferCancelListener(traspasos_cuentas activity) {
		owner = activity;
	}
}

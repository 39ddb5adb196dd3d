/*
 * Completes an account transfer behind a progress dialog. If separating is allowed, it moves
 * everything to the destination when hasChanges is false, ends the edit, releases the p1011997
 * rows of both accounts and closes the screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.model.AppParamDefinitions;
import app.ui2.ProgressDialogs;
import app.ui2.SqlUtils;

class TransferAccountsClickListener implements View.OnClickListener
{
	final traspasos_cuentas activity;

	TransferAccountsClickListener(traspasos_cuentas activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// Ejecutar mostrando el proceso hasta que termine
		ProgressDialogs.runWithProgressFlag(
			activity,
			"El proceso se est\u00e1 realizando\nPor favor espere...",
			() -> clearLocksAndFinish()
		);
	}

	private void clearLocksAndFinish()
	{
		if (!activity.puedeSeparar())
		{
			return;
		}

		if (!activity.hasChanges)
		{
			activity.moverTodoADestino();
		}
		activity.finalizarEdicion();

		// Rows are cleared only when they are unmarked or marked with this machine's ID. For the
		// destination, allowZeroDiners also resets MES to 1 and KILOMETROS to '0'.
		Database.executeUpdate(
			"update p1011997 set MATRICULA='', MARCADO=0, COMENZADO="+0+
							(AppParamDefinitions.allowZeroDiners.isEnabled()?", MES=1, KILOMETROS='0'":"")+" where N_PARTE="+activity.cuentaDestino.value+
				" AND (marcado = 0 OR matricula = "+ SqlUtils.quoteString(Tpvand2Application.getMachineId())+")");
		Database.executeUpdate(
				"update p1011997 set MATRICULA='', MARCADO=0, COMENZADO="+0+" where N_PARTE="+activity.origenCuenta.value+
				" AND (marcado = 0 OR matricula = "+ SqlUtils.quoteString(Tpvand2Application.getMachineId())+")");

		activity.finish();
	}
}

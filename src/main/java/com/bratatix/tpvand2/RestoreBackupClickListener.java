/*
 * Lets ADMIN users ask owner.pickRestoreProgramacion to confirm a restore. When SyncConfig reports
 * sync as active, a warning that sync will be turned off is shown first, and the confirmation is
 * passed to it as a callback.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Dialogs;

import dbsync.SyncConfig;

class RestoreBackupClickListener implements View.OnClickListener {

	final opciones owner;

	RestoreBackupClickListener(final opciones owner) {
		this.owner = owner;
	}

	private void confirmRestore() {
		owner.pickRestoreProgramacion("CONFIRME POR FAVOR!!!",
				"RESTAURAR PROGRAMACION DESDE SD?, SE SUSTITUIRAN LOS DATOS");
	}

	@Override
	public void onClick(View v) {
		boolean admin = Database.checkAccess(owner, "ADMIN");
		if (!admin)
			return;

		// Both branches use this Runnable, so the confirmation is the same either way.
		final Runnable runnable = () -> confirmRestore();

		if (SyncConfig.getInstance().active) {
			Dialogs.showMessage("Aviso: Se esta usando sincronización con BD NUBE. " +
					"Se desactivará la sincronización al restaurar la copia. " +
					"Para evitar perdida de datos contacte con su soporte técnico antes de reactivarla.", runnable);
		}
		else {
			runnable.run();
		}
	}
}

/*
 * Click listener on opciones that, for users who pass the ADMIN access check, asks for
 * confirmation through pickRestorePlus before restoring the programming from SD.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Dialogs;

import dbsync.SyncConfig;

class RestaurarClickListener implements View.OnClickListener {
    final opciones pantalla;

    RestaurarClickListener(opciones pantalla) {
        this.pantalla = pantalla;
    }

    public void onClick(View v) {
		if (!pantalla.dbHelper.checkAccess(pantalla, "ADMIN"))
			return;

		// When cloud sync is active, the warning appears first and the confirmation runs as its
		// follow-up; otherwise the confirmation is shown directly.
		Runnable r = () -> mostrarConfirmacion();
		boolean cloudEnabled = SyncConfig.getInstance().active;
		if (cloudEnabled)
			Dialogs.showWarning("Aviso: Se esta usando sincronización con BD NUBE. Se desactivará la sincronización al restaurar la copia. Para evitar perdida de datos contacte con su soporte técnico antes de reactivarla.", r);
		else
			r.run();
	}

    private void mostrarConfirmacion() {
		pantalla.pickRestorePlus("CONFIRME POR FAVOR!!!",
				"RESTAURAR PROGRAMACION DESDE SD?, SE SUSTITUIRAN LOS DATOS");
	}

}

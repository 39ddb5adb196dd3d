/*
 * Click handler that checks CUENTASCOB access; when it is granted, it reports code "5" through the
 * dialog's callback and closes the dialog, otherwise the dialog stays open.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CuentasCobradasClickListener implements View.OnClickListener {
	final MoreOptionsDialog dialog;
	@Override
	public void onClick(View v) {
		Database dbHelper = pendientes.db;

		// Acceso por tabla
		boolean canAccess = Database.checkAccess(dialog.appContext, "CUENTASCOB");
		if (canAccess) {
			dialog.callback.onResult("5", "", "");
			dialog.dismiss();
		}
	}
	CuentasCobradasClickListener(MoreOptionsDialog dialog) {
		this.dialog = dialog;
	}
}

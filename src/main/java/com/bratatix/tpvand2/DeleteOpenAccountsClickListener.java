/*
 * Only shows a confirmation dialog on the config screen; deleting the open accounts is left to how
 * the owner handles that dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DeleteOpenAccountsClickListener implements View.OnClickListener {
	final config owner;

	@Override
	public void onClick(View v) {
		owner.showOptionalDialog("CONFIRME POR FAVOR!!!", "¿BORRAR CUENTAS ABIERTAS? NO SE " +
				"BORRARÁN LAS CUENTAS ABIERTAS CON COBROS INICIADOS.");
	}

	DeleteOpenAccountsClickListener(config owner) {
		this.owner = owner;
	}
}

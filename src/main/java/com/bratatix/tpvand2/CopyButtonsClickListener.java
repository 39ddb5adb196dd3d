/*
 * Click handler that shows the config screen's info dialog, asking the user to confirm copying
 * buttons and warning that a per-device button layout will be removed.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CopyButtonsClickListener implements View.OnClickListener {
	final config owner;

	CopyButtonsClickListener(config owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.showInfoDialog("CONFIRME POR FAVOR!!!", "COPIAR BOTONES? SI TIENE UNA CONFIGURACION DE BOTONES PERSONALIZADA PARA ESTE EQUIPO SE ELIMINARA");
	}
}

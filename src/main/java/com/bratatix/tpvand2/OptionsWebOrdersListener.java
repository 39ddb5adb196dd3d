/*
 * Opens config_web_pedidos with request code 1 only when Database.checkAccess grants "ADMIN"
 * access; otherwise the click does nothing here.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OptionsWebOrdersListener implements View.OnClickListener {
	final opciones optionsScreen;

	public void onClick(View v) {
		if (Database.checkAccess(optionsScreen, "ADMIN")) {
			optionsScreen.startActivityForResult(new Intent(optionsScreen, config_web_pedidos.class), 1);
		}
	}

	OptionsWebOrdersListener(opciones options) {
		this.optionsScreen = options;
	}
}

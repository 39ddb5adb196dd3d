/*
 * On click, asks the config_web_pedidos owner to save its settings, passing the value "2".
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigWebPedidosClickListener implements View.OnClickListener {
	final config_web_pedidos owner;

	ConfigWebPedidosClickListener(config_web_pedidos owner2) {
		owner = owner2;
	}

	@Override
	public void onClick(View v) {
		owner.saveSettings("2");
	}
}

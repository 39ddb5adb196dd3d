/*
 * Click handler that closes the config_web_pedidos activity it holds by calling finish, whatever
 * view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ActivityFinishListener implements android.view.View.OnClickListener {

	final config_web_pedidos activity;

	ActivityFinishListener(config_web_pedidos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}

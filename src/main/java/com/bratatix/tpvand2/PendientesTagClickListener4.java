/*
 * In configuration mode, configures the button with the view's String tag as its key; otherwise
 * runs the default pendientes action.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesTagClickListener4 implements View.OnClickListener {
	final pendientes pendientesActivity;
	@Override
	public void onClick(View v) {
		if (pendientesActivity.isConfigMode()) {
			pendientesActivity.configureButton((String)v.getTag(), v);
		}
		else {
			pendientesActivity.runDefaultAction();
		}
	}
	PendientesTagClickListener4(pendientes pendientes) {
		this.pendientesActivity = pendientes;
	}
}

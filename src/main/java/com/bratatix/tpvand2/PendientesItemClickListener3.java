/*
 * In configuration mode, passes the clicked view's resource name and the view to configureButton;
 * otherwise performs pendientes action 1.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesItemClickListener3 implements View.OnClickListener {
	final pendientes pendientesActivity;
	@Override
	public void onClick(View v) {
		if (pendientesActivity.isConfigMode()) {
			pendientesActivity.configureButton(v.getResources().getResourceName(v.getId()), v);
		}
		else {
			pendientesActivity.performAction(1);
		}
	}

	PendientesItemClickListener3(pendientes pendientes) {
		this.pendientesActivity = pendientes;
	}
}

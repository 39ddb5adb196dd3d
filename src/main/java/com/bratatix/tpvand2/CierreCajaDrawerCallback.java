/*
 * Drawer result callback that, on success, copies the drawer state's money-to-keep into the
 * prepared Intent and launches it from v5_cierrecaja with request code 2000.
 */
package com.bratatix.tpvand2;

import android.content.Intent;

import com.bratatix.cajonaut.error.DrawerError;

import drawer.callback.ResultCallback;

import drawer.state.DrawerState;

class CierreCajaDrawerCallback implements ResultCallback {
	final v5_cierrecaja cierreCajaActivity;
	final Intent intent;
	@Override
	public void onResult(DrawerError error, DrawerState state) {
		// Any drawer error ends here silently, so the activity is never started.
		if (error != null) {
			return;
		}
		intent.putExtra("initialMoneyToKeep", state.getMoneyToKeep());
		cierreCajaActivity.startActivityForResult(intent, 2000);
	}

	CierreCajaDrawerCallback(v5_cierrecaja cierreCajaActivity, Intent intent) {
		this.cierreCajaActivity = cierreCajaActivity;
		this.intent = intent;
	}
}

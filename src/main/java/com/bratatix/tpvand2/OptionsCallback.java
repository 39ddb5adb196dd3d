/*
 * ResultCallback for the opciones screen whose success and error methods both do nothing, so every
 * result is ignored.
 */
package com.bratatix.tpvand2;

import callbacks.ResultCallback;

class OptionsCallback implements ResultCallback {

	final opciones optionsActivity;

	OptionsCallback(opciones optionsActivity) {
		this.optionsActivity = optionsActivity;
	}


	@Override
	public void onSuccess() {
	}

	@Override
	public void onError(Exception e) {
	}
}

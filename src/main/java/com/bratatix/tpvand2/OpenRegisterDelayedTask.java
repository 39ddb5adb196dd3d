package com.bratatix.tpvand2;

/**
 * Runs a moment after the opening screen (Menu, AperturaCaja) has started: the operator dialog
 * behind it closes.
 */
class OpenRegisterDelayedTask implements Runnable {
	final OpenRegisterClickListener listener;

	OpenRegisterDelayedTask(OpenRegisterClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.owner.isShowing()) {
			listener.owner.dismiss();
		}
	}
}

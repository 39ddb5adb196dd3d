/*
 * Task callback that, on success, calls selectMachineForRestore on opciones with false and a
 * runnable, and that runnable schedules the delayed action with the stored enabled flag; errors
 * are ignored.
 */
package com.bratatix.tpvand2;

import callbacks.ResultCallback;

class OpcionesTaskCallback implements ResultCallback {
	final opciones opcionesActivity;
	final boolean enabled;
	@Override
	public void onSuccess() {
		opciones opcionesActivity = this.opcionesActivity;
		boolean enabled = this.enabled;
		OpcionesTaskCallback callback = this;
		opcionesActivity.selectMachineForRestore(false, () -> {
			callback.applyOption(enabled);
		});
	}

	@Override
	public void onError(Exception result) { }

	private void applyOption(boolean enabled) {
		opcionesActivity.scheduleDelayedAction(enabled);
	}

	OpcionesTaskCallback(opciones opcionesActivity, boolean enabled) {
		this.opcionesActivity = opcionesActivity;
		this.enabled = enabled;
	}
}

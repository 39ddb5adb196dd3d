/*
 * Holds an opciones screen and a flag; run calls selectMachineForRestore with false and a callback
 * that passes the flag to scheduleDelayedAction.
 */
package com.bratatix.tpvand2;

class DeferredFlagRunnable implements Runnable {
	final opciones screen;

	private void applyEnabled(boolean enabled) {
		screen.scheduleDelayedAction(enabled);
	}

	DeferredFlagRunnable(opciones screen, boolean enabled) {
		this.screen = screen;
		this.enabled = enabled;
	}

	final boolean enabled;
	public void run() {
		screen.selectMachineForRestore(false, () -> applyEnabled(enabled));
	}
}

/*
 * Wraps AppUtils.refreshPendientes for one screen so it can be posted or run as a Runnable.
 */
package com.bratatix.tpvand2;

class PendientesRunnable implements Runnable {
	final pendientes screen;

	PendientesRunnable(pendientes screen) {
		this.screen = screen;
	}

	public void run() 
	{
		AppUtils.refreshPendientes(screen);
	}
}

/*
 * Runnable that calls Database.getConnection once, discarding both the result and any exception.
 */
package com.bratatix.tpvand2;

class BackgroundTaskRunnable implements Runnable {

	@Override
	public void run() {
		try {
			Database.getConnection();
		}
		catch (Exception ex) {
		}
	}
}

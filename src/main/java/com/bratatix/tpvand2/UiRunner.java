package com.bratatix.tpvand2;

/**
 * Utility interface for executing a runnable.
 */
interface UiRunner {

	/**
	 * Runs a runnable.
	 */
	void execute(Runnable runnable);
}

/*
 * Runs numserie's startupSequence on the executing thread, then posts DelayedCommitTask to the UI
 * thread.
 */
package com.bratatix.tpvand2;

class NumserieRefreshTask implements Runnable {
	final numserie numserieActivity;

	@Override
	public void run() {
		this.numserieActivity.startupSequence();
		this.numserieActivity.runOnUiThread(new DelayedCommitTask(this));
	}

	NumserieRefreshTask(numserie numserie) {
		this.numserieActivity = numserie;
	}
}

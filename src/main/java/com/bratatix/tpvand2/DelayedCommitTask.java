/*
 * Dismisses the progress dialog held by the owner's numserieActivity and silently ignores any
 * exception raised while reaching or dismissing it.
 */
package com.bratatix.tpvand2;

import app.ui2.ProgressDialogs;

class DelayedCommitTask implements Runnable {

	final NumserieRefreshTask owner;

	DelayedCommitTask(NumserieRefreshTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			ProgressDialogs.dismissDialog(owner.numserieActivity.progressDialog);
		} catch (Exception err) {

		}
	}
}

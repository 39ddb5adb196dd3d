/*
 * Runnable that carries one SyncState and, when run, passes it to the bridge activity's
 * onSyncState.
 */
package com.bratatix.tpvand2;

import app.sync.service.SyncState;

class DeferredCallRunnable implements Runnable {
	final UiCallbackBridge owner;

	final SyncState item;

	DeferredCallRunnable(UiCallbackBridge bridge, SyncState item) {
		this.owner = bridge;
		this.item = item;
	}

	@Override
	public void run() {
		this.owner.activity.onSyncState(this.item);
	}
}

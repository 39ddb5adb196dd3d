/*
 * Click handler that calls openPendientes on the pendientes activity it was built with, on every
 * click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendingClickListener implements android.view.View.OnClickListener {



	final pendientes pendingActivity;

	PendingClickListener(pendientes pendingActivity) {
		this.pendingActivity = pendingActivity;
	}

	@Override
	public void onClick(View view) {
		pendingActivity.openPendientes();
	}

}

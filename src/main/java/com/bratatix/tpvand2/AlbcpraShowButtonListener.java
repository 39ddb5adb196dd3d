/*
 * Click handler that makes the albcpra activity's pendingListPanel visible; it never hides the
 * panel again.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AlbcpraShowButtonListener implements View.OnClickListener {
	final albcpra albcpraActivity;

	AlbcpraShowButtonListener(albcpra albcpra) {
		this.albcpraActivity = albcpra;
	}

	@Override
	public void onClick(View v) {
		albcpraActivity.pendingListPanel.setVisibility(View.VISIBLE);
	}
}

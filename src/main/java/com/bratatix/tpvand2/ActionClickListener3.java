/*
 * Click handler that forwards every tap to the albcpra screen's onNewButton method, whatever view
 * was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ActionClickListener3 implements android.view.View.OnClickListener {



	final albcpra albcpraScreen;

	ActionClickListener3(albcpra albcpraActivity) {
		albcpraScreen = albcpraActivity;
	}

	@Override
	public void onClick(View v) {
		albcpraScreen.onNewButton();

	}


}

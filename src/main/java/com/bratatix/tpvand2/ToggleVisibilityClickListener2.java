/*
 * Click handler that toggles the config screen's options panel between visible and GONE; hiding
 * with GONE also gives up the panel's layout space.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ToggleVisibilityClickListener2 implements android.view.View.OnClickListener {

	@Override
	public void onClick(View v) {

		// Any other state, such as INVISIBLE, becomes visible.
		if (owner.optionsPanel.getVisibility() == View.VISIBLE) owner.optionsPanel.setVisibility(View.GONE);
		else owner.optionsPanel.setVisibility(View.VISIBLE);

	}

	final config owner;

	ToggleVisibilityClickListener2(config owner) {
		this.owner = owner;
	}
}

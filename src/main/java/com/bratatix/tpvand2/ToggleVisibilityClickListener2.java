package com.bratatix.tpvand2;

import android.view.View;

class ToggleVisibilityClickListener2 implements android.view.View.OnClickListener {

	@Override
	public void onClick(View arg0) {

		// 0 is View.VISIBLE and 8 is View.GONE. Any other state, such as INVISIBLE, becomes
		// visible.
		if (owner.optionsPanel.getVisibility() == 0) owner.optionsPanel.setVisibility(8);
		else owner.optionsPanel.setVisibility(0);

	}

	final config owner;

	ToggleVisibilityClickListener2(config owner) {
		this.owner = owner;
	}
}

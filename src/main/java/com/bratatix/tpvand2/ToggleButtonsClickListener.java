/*
 * Toggles the hall editor between the resize controls and the main button bar, so that after each
 * click exactly one of the two is visible.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

import com.bratatix.winex_pda3.R;

class ToggleButtonsClickListener implements View.OnClickListener {
	final beta2025_salas owner;

	@Override
	public void onClick(View v) {
		// Both values are read before the resize layout changes; reading after setVisibility would
		// invert the state chosen for the main bar.
		int newVisibility = owner.resizeLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
		int mainButtonsVisibility = owner.resizeLayout.getVisibility() == View.VISIBLE ? View.VISIBLE
				: View.GONE;
		owner.resizeLayout.setVisibility(newVisibility);
		((LinearLayout) owner.findViewById(R.id.LY_BOTONES)).setVisibility(mainButtonsVisibility);
	}

	ToggleButtonsClickListener(beta2025_salas owner) {
		this.owner = owner;
	}
}

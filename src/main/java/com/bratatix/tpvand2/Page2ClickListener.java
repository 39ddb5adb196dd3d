/*
 * Restyles the hall screen's page buttons so that only the page 2 button carries the accent
 * colour, then sets which of the three page layouts is visible.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

class Page2ClickListener implements View.OnClickListener {
	final sala owner;
	final LinearLayout page1Layout;
	final LinearLayout page2Layout;
	final LinearLayout page3Layout;

	@Override
	public void onClick(View v) {
		// Resetting all page button styles first removes the accent from the previously
		// highlighted button before this one receives it.
		owner.applyPageButtonStyle();
		owner.page2Button.setBackgroundColor(sala.accentColor);
		// The button's text colour is changed only when coloured text is enabled; otherwise it
		// keeps the colour set by the reset.
		if (AppFlags.coloredText) {
			owner.page2Button.setTextColor(sala.buttonTextColor);
		}
		page1Layout.setVisibility(View.VISIBLE);
		page2Layout.setVisibility(View.GONE);
		page3Layout.setVisibility(View.GONE);
	}

	Page2ClickListener(sala owner, LinearLayout page1Layout, LinearLayout page2Layout, LinearLayout page3Layout) {
		this.owner = owner;
		this.page1Layout = page1Layout;
		this.page2Layout = page2Layout;
		this.page3Layout = page3Layout;
	}
}

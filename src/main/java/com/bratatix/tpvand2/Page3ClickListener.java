/*
 * Shows the third page of the sala screen when its button is clicked: the owner restyles the page
 * buttons, page 3's button takes the accent colour, and the page 3 layout becomes the only one
 * shown.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

class Page3ClickListener implements View.OnClickListener {
	final sala owner;
	final LinearLayout page3Layout;
	final LinearLayout page2Layout;
	final LinearLayout page1Layout;

	@Override
	public void onClick(View v) {
		// All page buttons are reset first, then page 3's button is highlighted.
		owner.applyPageButtonStyle();
		owner.page3Button.setBackgroundColor(sala.accentColor);
		if (AppFlags.coloredText) {
			owner.page3Button.setTextColor(sala.buttonTextColor);
		}
		page3Layout.setVisibility(View.VISIBLE);
		// GONE rather than INVISIBLE, so the hidden pages take no room in the layout.
		page2Layout.setVisibility(View.GONE);
		page1Layout.setVisibility(View.GONE);
	}

	Page3ClickListener(sala owner, LinearLayout page3Layout, LinearLayout page2Layout, LinearLayout page1Layout) {
		this.owner = owner;
		this.page3Layout = page3Layout;
		this.page2Layout = page2Layout;
		this.page1Layout = page1Layout;
	}
}

/*
 * Click handler that plays the Menu screen's beep and then empties its amount field.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClearMenuListener implements android.view.View.OnClickListener {

	final Menu menu;

	@Override
	public void onClick(View v) {
		menu.playBeep();

		menu.amountField.setText("");
	};

	ClearMenuListener(Menu menu) {
		this.menu = menu;
	}
}

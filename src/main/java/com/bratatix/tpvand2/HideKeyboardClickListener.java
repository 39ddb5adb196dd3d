/*
 * Hides the soft keyboard for the ButtonConfigDialog owner. When the dialog has a focused view, it
 * gets the input method service through the owner's context and asks it to hide input from that
 * view's window. Without a focused view nothing happens.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener implements android.view.View.OnClickListener {
	final ButtonConfigDialog owner;

	HideKeyboardClickListener(ButtonConfigDialog owner2) {
		super();
		this.owner = owner2;
	}

	@Override
	public void onClick(View p1) {
		if (owner.getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager)owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(owner.getCurrentFocus().getWindowToken(), 0);
		}
	}


}

/*
 * Digit key "2": records user activity, appends 2 to the display, and submits at once when the
 * dialog's created flag is false.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NumpadDigit2Listener implements View.OnClickListener {
	final CalculatorDialog numpadDialog;

	@Override
	public void onClick(View view) {
		pendientes.registerUserAction();
		if(numpadDialog.display.getText().toString().equals(""))
		{
			numpadDialog.display.setText("");
		}
		// Appends to the existing text, e.g. "15" becomes "152".
		numpadDialog.display.setText(numpadDialog.display.getText() + "2");
		if(!numpadDialog.created){
			numpadDialog.submit();
		}
	}

	NumpadDigit2Listener(CalculatorDialog numpad) {
		this.numpadDialog = numpad;
	}
}

/*
 * Appends 6 to the static keypad display of pendientes. A lone "0" is cleared first, so "0"
 * becomes "6" and not "06".
 */
package com.bratatix.tpvand2;

import android.view.View;

class KeypadSixClickListener implements View.OnClickListener
{
	final pendientes activity;

	KeypadSixClickListener(pendientes pen)
	{
		this.activity = pen;
	}
	
	public void onClick(View view)
	{
		if(pendientes.keypadDisplay.getText().toString().equals("0")){
			pendientes.keypadDisplay.setText("");
		}
		pendientes.keypadDisplay.setText(pendientes.keypadDisplay.getText()+"6");
	}
}

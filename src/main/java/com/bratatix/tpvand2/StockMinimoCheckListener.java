package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class StockMinimoCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final impresoraaux screen;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Checking this box clears the control, control-cancellation and stock-zero boxes.
		// Unchecking it changes nothing.
		if (isChecked)
		{
			screen.controlCheck.setChecked(false);
			screen.controlAnulacionesCheck.setChecked(false);
			screen.stockCeroCheck.setChecked(false);
		}
	}

	StockMinimoCheckListener(impresoraaux outerInstance)
	{
		screen = outerInstance;
	}
}

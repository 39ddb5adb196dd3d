/*
 * When the box it listens to becomes checked, unchecks screen's controlCheck, stockMinimoCheck and
 * stockCeroCheck; unchecking does nothing.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final impresoraaux screen;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			screen.controlCheck.setChecked(false);
			screen.stockMinimoCheck.setChecked(false);
			screen.stockCeroCheck.setChecked(false);
		}
	}

	ExclusiveCheckListener(impresoraaux outerInstance)
	{
		screen = outerInstance;
	}
}

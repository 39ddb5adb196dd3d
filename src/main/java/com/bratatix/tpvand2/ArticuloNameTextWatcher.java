package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

class ArticuloNameTextWatcher implements TextWatcher
{
	final articulos screen;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// While zeroPriceFlag is true, every edit copies priceField1 into priceField2 to
		// priceField5. The new text comes from the field, not from s.
		if (screen.zeroPriceFlag == true)
		{
			screen.priceField2.setText(screen.priceField1.getText());
			screen.priceField3.setText(screen.priceField1.getText());
			screen.priceField4.setText(screen.priceField1.getText());
			screen.priceField5.setText(screen.priceField1.getText());
		}
		;
	}

	ArticuloNameTextWatcher(articulos outerInstance)
	{
		screen = outerInstance;
	}
}

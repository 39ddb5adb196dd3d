/*
 * Watches the amount field and discards the stored per-denomination counts once the typed amount
 * no longer matches their total.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui2.Logger2;

import util.IntParser;

import app.cash.Denominaciones;

class ImporteTextWatcher implements TextWatcher
{
	final Menu menu;

	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		try
		{
			menu.amountField.getText().toString().replace(".", ",");
		}
		catch (Exception e)
		{
			e.toString();
		}
	}

	public void afterTextChanged(Editable s)
	{
		// When no counts are stored, the check is skipped and the field stays null.
		if (menu.denominationCounts != null)
		{
			long totalDenom = Denominaciones.total(menu.denominationCounts);
			// The typed amount is scaled by 100 and rounded, so "12.50" becomes 1250 before it is
			// compared with Denominaciones.total.
			long importeIntroducido = Math.round(IntParser.parseDouble(menu.amountField.getText().toString(), 0d) * 100d);

			// Any mismatch clears the counts, even one of a single unit.
			if (totalDenom != importeIntroducido)
			{
				Logger2.log("Cambiado importe cambio, descartando denominaciones...");
				menu.denominationCounts = null;
			}
		}
	}

	ImporteTextWatcher(Menu menu)
	{
		this.menu = menu;
	}
}

/*
 * Switches the nomtarifas screen to tariff number 5 and reloads its hours.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TariffSelectListener implements View.OnClickListener
{
	final nomtarifas tariffs;

	TariffSelectListener(nomtarifas tariffs)
	{
		this.tariffs = tariffs;
	}

	@Override
	public void onClick(View view)
	{
		tariffs.tariffNumber = "5";
		tariffs.loadHours();
	}
}

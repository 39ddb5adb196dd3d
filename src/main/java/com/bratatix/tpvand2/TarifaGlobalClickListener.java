/*
 * Turns the global tariff off. It hides the tariff panel, clears the static globalTariffActive
 * flag and restyles both tariff button sets with "TG2" and "TARIFA". It then sets TARIFA_GLOBAL to
 * 2 on every empresas row.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TarifaGlobalClickListener implements View.OnClickListener
{
	final pendientes screen;

	@Override
	public void onClick(View view)
	{
		screen.tariffPanel.setVisibility(View.GONE);
		pendientes.globalTariffActive = false;
		pendientes.styleButton(pendientes.tariffRowsA, "TG2", "TARIFA", 3, false);
		pendientes.styleButton(pendientes.tariffRowsB, "TG2", "TARIFA", 3, false);
		pendientes.db.executeUpdate("UPDATE empresas set TARIFA_GLOBAL=2");
	}

	TarifaGlobalClickListener(pendientes outerInstance)
	{
		screen = outerInstance;
	}
}

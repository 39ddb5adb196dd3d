package com.bratatix.tpvand2;

import android.view.View;

class TarifaGlobalClickListener implements View.OnClickListener
{
	final pendientes screen;

	@Override
	public void onClick(View view)
	{
		// Turns the global tariff off. Column TG2 is updated in both row sets, and TARIFA_GLOBAL=2
		// is written to every empresas row.
		screen.tariffPanel.setVisibility(View.GONE);
		pendientes.tariffGlobal = false;
		pendientes.updateTariffColumn(pendientes.tariffRowsA, "TG2", "TARIFA", 3, false);
		pendientes.updateTariffColumn(pendientes.tariffRowsB, "TG2", "TARIFA", 3, false);
		pendientes.database.runUpdate("UPDATE empresas set TARIFA_GLOBAL=2");
	}

	TarifaGlobalClickListener(pendientes outerInstance)
	{
		screen = outerInstance;
	}
}

package com.bratatix.tpvand2;

import android.view.View;

class ZonasPrintListener implements View.OnClickListener {
	final informe_ventas_zonas owner;

	ZonasPrintListener(informe_ventas_zonas owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Prints the zone report through the template chosen by the last launch.
		owner.showReport();
	}
}

/*
 * Forwards a button click to the zone sales report so it refreshes its data.
 */
package com.bratatix.tpvand2;

import android.view.View;

class RefreshReportClickListener implements View.OnClickListener {
	final informe_ventas_zonas owner;

	RefreshReportClickListener(informe_ventas_zonas owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.refreshReport();
	}
}

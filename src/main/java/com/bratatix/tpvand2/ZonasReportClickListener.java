/*
 * Click handler that reloads the owning informe_ventas_zonas report through loadReport with
 * Boolean.FALSE.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ZonasReportClickListener implements View.OnClickListener {
	final informe_ventas_zonas owner;

	ZonasReportClickListener(informe_ventas_zonas owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.loadReport(Boolean.FALSE);
	}
}

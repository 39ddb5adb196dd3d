/*
 * Click handler that sets the shared informe_vtasperiodo sort key to PERIODO and then simulates a
 * press on the screen's lanzarButton.
 */
package com.bratatix.tpvand2;

import android.view.View;

class VtasPeriodoClickListener implements View.OnClickListener {

	final informe_vtasperiodo owner;
	
	VtasPeriodoClickListener(informe_vtasperiodo activity2) {
		owner = activity2;
	}

	@Override
	public void onClick(View v) {
		informe_vtasperiodo.sortKey = "PERIODO";
		owner.lanzarButton.performClick();
	}

}

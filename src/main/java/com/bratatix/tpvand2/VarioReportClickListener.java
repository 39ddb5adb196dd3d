/*
 * Click handler that refreshes the owning informe_vario report by calling refreshReport with false
 * and true.
 */
package com.bratatix.tpvand2;

import android.view.View;

class VarioReportClickListener implements View.OnClickListener {
	final informe_vario owner;

	VarioReportClickListener(informe_vario owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.refreshReport(false, true);
	}
}

/*
 * Reloads the VAT-by-period report: it shows the loading view, empties the shared rows (zero rows
 * of 13 columns), hides the content and starts the background load task with a single empty
 * argument.
 */
package com.bratatix.tpvand2;

import android.view.View;

class VatPeriodClickListener implements View.OnClickListener {
	final informe_vtasperiodoiva owner;

	@Override
	public void onClick(View v) {
		owner.loadingView.setVisibility(View.VISIBLE);
		informe_vtasperiodoiva.rows = new String[0][13];
		owner.contentView.setVisibility(View.GONE);
		new VatPeriodLoadTask(owner).execute(new String[] { "" });
	}

	VatPeriodClickListener(informe_vtasperiodoiva owner) {
		this.owner = owner;
	}
}

package com.bratatix.tpvand2;

import android.view.View;

class CloseReportClickListener implements View.OnClickListener {
	final informe_vario owner;

	@Override
	public void onClick(View v) {
		// Close errors are swallowed so the screen still finishes.
		try {
			owner.cursor.close();
		} catch (Exception e) {
			e.toString();
		}

		owner.finish();
	}

	CloseReportClickListener(informe_vario owner) {
		this.owner = owner;
	}
}

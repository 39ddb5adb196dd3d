package com.bratatix.tpvand2;

import android.view.View;

class CloseClickListener3 implements View.OnClickListener {
	final informe_pte_cobro owner;

	@Override
	public void onClick(View arg0) {
		// An empty mode closes directly; "deudas" clears mode and last result before closing; any
		// other mode leaves the screen open.
		if (!AppUtils.nullToEmpty(Database.listMode).equals("")) {
			if (AppUtils.nullToEmpty(Database.listMode).equals("deudas")) {
				Database.listMode = "";
				Database.lastResult = "";
				owner.finish();
			}
		} else {
			owner.finish();
		}
	}

	CloseClickListener3(informe_pte_cobro owner) {
		this.owner = owner;
	}
}

/*
 * Toggles the LinearLayout102 panel of a v5_cierrecaja screen between shown and hidden on each
 * click, but only when pendientes.screenWidth is at least 1280; on narrower screens a click
 * changes nothing.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

import com.bratatix.winex_pda3.R;

class CierreCajaToggleListener implements View.OnClickListener {
	final v5_cierrecaja cierreCaja;

	@Override
	public void onClick(View view) {
		if (pendientes.screenWidth >= 1280) {
			if (((LinearLayout) cierreCaja.findViewById(R.id.LinearLayout102)).getVisibility() == View.VISIBLE) {
				((LinearLayout) cierreCaja.findViewById(R.id.LinearLayout102)).setVisibility(View.GONE);
			} else {
				((LinearLayout) cierreCaja.findViewById(R.id.LinearLayout102)).setVisibility(View.VISIBLE);
			}
		}
	}

	CierreCajaToggleListener(v5_cierrecaja cierreCaja) {
		this.cierreCaja = cierreCaja;
	}
}

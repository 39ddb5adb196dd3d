/*
 * Click handler that keeps an informe_ventas reference but does nothing when clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class VentasNoopListener implements View.OnClickListener {

	final informe_ventas owner;
	
	VentasNoopListener(informe_ventas activity2) {
		owner = activity2;
	}

	@Override
	public void onClick(View v) {
	}

}

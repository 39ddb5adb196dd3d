/*
 * Opens a color picker over the descuento screen on click, and a ColorPickListener bound to the
 * same screen receives the chosen color.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DescuentoDialogListener implements View.OnClickListener {
	final descuento descuento;

	@Override
	public void onClick(View view) {
		ColorPickerDialog colorDialog = new ColorPickerDialog(descuento, new ColorPickListener(descuento));
		colorDialog.show();
	}

	DescuentoDialogListener(descuento descuento) {
		this.descuento = descuento;
	}
}

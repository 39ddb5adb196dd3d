/*
 * Click handler that opens a ColorPickerDialog for the owning mesas screen, with a
 * MesaColorCallback receiving the chosen colour.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MesasDialogClickListener implements View.OnClickListener {
	final mesas owner;

	MesasDialogClickListener(mesas owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		ColorPickerDialog dialog;
		dialog = new ColorPickerDialog(owner, new MesaColorCallback(owner));
		dialog.show();
	}
}

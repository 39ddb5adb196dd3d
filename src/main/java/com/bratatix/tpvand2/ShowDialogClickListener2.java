/*
 * Click handler that opens a ColorPickerDialog for the config screen and binds the picked colour
 * to its colorEdit field through ColorFieldBinder; any exception is only printed.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ShowDialogClickListener2 implements android.view.View.OnClickListener {

	@Override
	public void onClick(View v) {
		try {
			ColorPickerDialog dialog = new ColorPickerDialog(owner, new ColorFieldBinder(owner,owner. colorEdit));
			dialog.show();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	final config owner ;
	ShowDialogClickListener2(config owner) {
		this.owner = owner ;
	}

}

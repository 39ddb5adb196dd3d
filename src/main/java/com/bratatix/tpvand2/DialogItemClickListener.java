/*
 * Grid item handler that takes the color at the clicked position from the ColorGridAdapter, passes
 * it to the dialog's listener and then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {

	final ColorPickerDialog dialog;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Integer color = ((ColorGridAdapter) parent.getAdapter()).colors.get(position);
        dialog.listener.onColorSelected(color);
        dialog.dismiss();
	}

	DialogItemClickListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

}

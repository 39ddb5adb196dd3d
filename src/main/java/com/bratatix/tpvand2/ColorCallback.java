package com.bratatix.tpvand2;

/**
 * Told the colour picked in a ColorPickerDialog.
 */
interface ColorCallback {
	void onColorSelected(Integer color);
}

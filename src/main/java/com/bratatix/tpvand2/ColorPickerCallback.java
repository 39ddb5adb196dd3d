/*
 * Writes a picked color into an EditText as a six-digit hex string with a leading #.
 */
package com.bratatix.tpvand2;

import android.widget.EditText;

import java.math.BigInteger;

class ColorPickerCallback implements ColorCallback {
	final ButtonConfigDialog outer;
	EditText editText;


	public ColorPickerCallback(ButtonConfigDialog outer, EditText editText) {

		this.outer = outer;
		this.editText = editText;
	}

	@Override
	public void onColorSelected(Integer integer) {

		if (integer == null) return;

		// Masking drops the alpha byte, e.g. 0xFF00FF00 becomes 65280, hex ff00, padded to
		// #00ff00.
		integer = integer & 0xffffff;

		BigInteger colorBigInt = new BigInteger(""+integer);

		String colorHex = colorBigInt.toString(16);

		while (colorHex.length() < 6) {
			colorHex = "0"+colorHex;
		}

		colorHex = "#"+colorHex;

		this.editText.setText(colorHex);
	}
}

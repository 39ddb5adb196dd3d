/*
 * Shows the picked colour as the field's background and writes its signed decimal value, e.g.
 * -16777216 for opaque black.
 */
package com.bratatix.tpvand2;

class ColorPickerBinder implements ColorCallback
{
	final familias screen;

	@Override
	public void onColorSelected(Integer selectedColor)
	{
		screen.colorFField.setBackgroundColor(selectedColor);
		screen.colorFField.setText(selectedColor + "");
	}

	ColorPickerBinder(familias outerInstance)
	{
		screen = outerInstance;
	}
}

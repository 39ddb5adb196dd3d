/*
 * Shows a picked color on the objetos color field, both as its background and as the decimal text
 * of its int value.
 */
package com.bratatix.tpvand2;

class ObjetosColorListener implements ColorCallback {
	final objetos objetos;

	ObjetosColorListener(objetos objetos) {
		this.objetos = objetos;
	}

	@Override
	public void onColorSelected(Integer color) {
		objetos.colorField.setBackgroundColor(color);
		objetos.colorField.setText("" + color);
	}
}

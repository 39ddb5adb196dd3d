/*
 * Takes a picked colour and puts it on the mesas owner's color view, as its background and as its
 * decimal text.
 */
package com.bratatix.tpvand2;

class MesaColorCallback implements ColorCallback {
	final mesas owner;

	MesaColorCallback(mesas owner2) {
		owner = owner2;
	}

	@Override
	public void onColorSelected(Integer color) {
		owner.color.setBackgroundColor(color);
		owner.color.setText("" + color);
	}
}

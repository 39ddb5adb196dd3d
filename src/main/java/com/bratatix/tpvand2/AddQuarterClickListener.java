/*
 * Adds 0.25 to the number in the owning dialog's order field, treating an empty field as 1.
 */
package com.bratatix.tpvand2;

import android.view.View;

class AddQuarterClickListener implements View.OnClickListener {

	final ButtonConfigDialog owner;

	AddQuarterClickListener(final ButtonConfigDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String orderStr = owner.orderField.getText().toString();
		if (orderStr.equals("")) {
			orderStr = "1";
			owner.orderField.setText(orderStr);
		}
		// A comma is read as the decimal point: "1,5" becomes 1.5, then 1.75 before roundDecimal
		// rounds it to two places.
		Double orderVal = Double.parseDouble(orderStr.replace(",", "."));
		orderVal += 0.25;
		Double orderVal2 = ButtonConfigDialog.roundDecimal(orderVal, 2);
		owner.orderField.setText(orderVal2.toString());
	}
}

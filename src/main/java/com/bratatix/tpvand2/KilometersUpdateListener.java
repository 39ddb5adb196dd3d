/*
 * Confirm callback that stores an entered kilometre value for the owner's selected sale. A comma
 * is accepted as the decimal separator, so "12,5" is stored as 12.5. Only code "3" updates
 * p1011997 and refreshes the list adapter. A non-numeric value throws before the code is checked.
 */
package com.bratatix.tpvand2;

import app.model.OrderLine;

import android.widget.BaseAdapter;

class KilometersUpdateListener implements ConfirmCallback {
	final ticketscerrados owner;

	KilometersUpdateListener(ticketscerrados owner) {
		this.owner = owner;
	}

	@Override
	public void confirm(String value, String code, OrderLine line,int position) {
		double k = Double.parseDouble(value.replace(",", "."));
		if (code.equals("3")) {
			try {
				Database.executeUpdate("UPDATE p1011997 set KILOMETROS='"+k+"' WHERE N_PARTE="+owner.selectedSaleNumber);
				((BaseAdapter) owner.accountsList.getAdapter()).notifyDataSetChanged();
			} catch (Exception ex) {

			}
		}
	}
}

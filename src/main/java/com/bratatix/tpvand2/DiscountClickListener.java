/*
 * Click handler that saves the descuento screen's discount through saveDescuento, whatever view
 * was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DiscountClickListener implements View.OnClickListener {

	final descuento discount;

	DiscountClickListener(descuento discount) {
		this.discount = discount;
	}

	@Override
	public void onClick(View view) {

                discount.saveDescuento();
	}

}

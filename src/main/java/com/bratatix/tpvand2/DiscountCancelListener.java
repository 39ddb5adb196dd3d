/*
 * Cancels the dialog that received the click and does nothing else.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DiscountCancelListener implements DialogInterface.OnClickListener
{
	final descuento discount;

	DiscountCancelListener(descuento discount)
	{
		this.discount = discount;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}

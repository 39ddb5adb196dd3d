package com.bratatix.tpvand2;

import android.view.View;

import app.dialogs2.CashCountDialog;

class CashCloseClickListener implements View.OnClickListener
{
	final v5_cierrecaja cashClose;

	CashCloseClickListener(v5_cierrecaja cashClose)
	{
		this.cashClose = cashClose;
	}

	@Override
	public void onClick(View view)
	{
		// Opens the count dialog on cashClose.nextChange. Changes come back through
		// AmountChangeListener.
		new CashCountDialog(cashClose, cashClose.nextChange, new AmountChangeListener(this)).show();
	}
}

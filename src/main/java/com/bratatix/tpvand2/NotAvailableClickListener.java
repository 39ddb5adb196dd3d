/*
 * Click listener for the gestion screen that only shows a message saying the function is not
 * available at present.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Dialogs;

class NotAvailableClickListener implements View.OnClickListener
{
	final gestion screen;

	NotAvailableClickListener(gestion outerInstance)
	{
		screen = outerInstance;
	}

	@Override
	public void onClick(View view)
	{
		Dialogs.showMessage("Función no disponible actualmente");
	}
}

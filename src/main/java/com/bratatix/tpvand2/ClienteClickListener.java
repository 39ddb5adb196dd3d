/*
 * Click listener that saves the client by calling guardarCliente(true) on the cliente screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClienteClickListener implements View.OnClickListener
{
	final cliente screen;

	ClienteClickListener(cliente outerInstance)
	{
		screen = outerInstance;
	}

	@Override
	public void onClick(View view)
	{
		screen.guardarCliente(true);
	}
}

/*
 * Click listener that calls refreshPending on the pendientes screen it was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesRefreshClickListener3 implements View.OnClickListener
{
	final pendientes screen;

	@Override
	public void onClick(View view)
	{
		screen.refreshPending();
	}

	PendientesRefreshClickListener3(pendientes outerInstance)
	{
		screen = outerInstance;
	}
}

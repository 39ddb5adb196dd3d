/*
 * Click listener that does nothing; it holds the informe_actuaciones screen but never reads it.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NoOpClickListener3 implements View.OnClickListener
{
	final informe_actuaciones screen;

	@Override
	public void onClick(View view)
	{
	}

	NoOpClickListener3(informe_actuaciones outerInstance)
	{
		screen = outerInstance;
	}
}

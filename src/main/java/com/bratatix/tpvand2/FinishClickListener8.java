/*
 * Click listener that closes the gruposfamilias screen by calling its finish method.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishClickListener8 implements View.OnClickListener
{
	final gruposfamilias screen;

	@Override
	public void onClick(View view)
	{
		screen.finish();
	}

	FinishClickListener8(gruposfamilias outerInstance)
	{
		screen = outerInstance;
	}
}

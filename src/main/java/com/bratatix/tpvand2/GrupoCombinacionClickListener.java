/*
 * Click listener that calls saveGroupName on the grupo_combinacion screen it was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class GrupoCombinacionClickListener implements View.OnClickListener
{
	final grupo_combinacion screen;

	@Override
	public void onClick(View view)
	{
		screen.saveGroupName();
	}

	GrupoCombinacionClickListener(grupo_combinacion outerInstance)
	{
		screen = outerInstance;
	}
}

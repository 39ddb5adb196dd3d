/*
 * Click listener that calls duplicateArticle on the articulos screen it was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosRefreshClickListener implements View.OnClickListener
{
	final articulos screen;

	@Override
	public void onClick(View view)
	{
		screen.duplicateArticle();
	}

	ArticulosRefreshClickListener(articulos outerInstance)
	{
		screen = outerInstance;
	}
}

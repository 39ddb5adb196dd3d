/*
 * Click handler that forwards each click, whatever the view, to togglePrices on the articulos
 * activity it was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosActionClickListener implements View.OnClickListener {

	final articulos activity;

	ArticulosActionClickListener(articulos a) {
		activity = a;
	}

	@Override
	public void onClick(View view)
	{
		activity.togglePrices();

	}

}

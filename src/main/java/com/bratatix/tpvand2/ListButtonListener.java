/*
 * Click handler that forwards every tap to the onListButton method of the lista screen it holds.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ListButtonListener implements android.view.View.OnClickListener {

	final lista list;

	ListButtonListener(lista list) {
		this.list = list;
	}

	@Override
	public void onClick(View view) {
		list.onListButton();
	}

}

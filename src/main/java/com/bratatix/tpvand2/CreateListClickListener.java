/*
 * Forwards a button click to the owning list screen so that it creates a new list.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CreateListClickListener implements View.OnClickListener {
	final listas owner;

	@Override
	public void onClick(View v) {
		owner.createNewList();
	}

	CreateListClickListener(listas owner) {
		this.owner = owner;
	}
}

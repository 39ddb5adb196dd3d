/*
 * Popup menu handler that hands each chosen item to ParametrosActivity.onImportMenuItemClick and
 * returns that method's result as the handled flag.
 */
package com.bratatix.tpvand2;

import android.view.MenuItem;

class ImportMenuListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
	final ParametrosActivity activity;

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return activity.onImportMenuItemClick(item);
	}

	ImportMenuListener(ParametrosActivity activity) {
		this.activity = activity;
	}
}

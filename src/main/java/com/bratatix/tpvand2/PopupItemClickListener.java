/*
 * Copies the chosen popup menu entry into the edit text.
 */
package com.bratatix.tpvand2;

import android.view.MenuItem;
import android.widget.EditText;

import java.util.List;

class PopupItemClickListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
	final EditText editText;
	final List items;

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The menu item id is used directly as an index into items, so entries must be added with
		// ids 0, 1, 2… matching their list positions; any other id throws.
		editText.setText((CharSequence) items.get(item.getItemId()));
		return true;
	}

	PopupItemClickListener(EditText editText, List items) {
		this.editText = editText;
		this.items = items;
	}
}

/*
 * Popup menu handler for the mesas screen: the item ID indexes items to set the sala field, and
 * the item's title fills nombreSala. Item IDs must be valid indexes into items, or get throws
 * IndexOutOfBoundsException.
 */
package com.bratatix.tpvand2;

import android.view.MenuItem;

import java.util.List;

class TableMenuItemListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {

	final mesas mesas;
	final List items;

	@Override
    public boolean onMenuItemClick(MenuItem item) {

            mesas.sala.setText((CharSequence)items.get(item.getItemId()));

            mesas.nombreSala.setText(item.toString());

            return true;

    }

	TableMenuItemListener(mesas mesas, List items) {
		this.mesas = mesas;
		this.items = items;
	}

}

/*
 * Puts into the owner's editA3 field the list entry at the index equal to the chosen menu item's
 * id, so item ids must be valid list positions.
 */
package com.bratatix.tpvand2;

import android.view.MenuItem;

import java.util.List;

class MenuItemClickListener2 implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {

    final config owner;
    final List items;

    MenuItemClickListener2(config owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    public boolean onMenuItemClick(MenuItem item) {
        this.owner.editA3.setText((CharSequence)this.items.get(item.getItemId()));
        return true;
    }
}

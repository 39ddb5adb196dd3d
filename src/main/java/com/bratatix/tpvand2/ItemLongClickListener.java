/*
 * Routes a list long-press to one of two screens, and each constructor sets exactly one of the two
 * fields so the null check picks the target. For the sales screen, the click is handled by
 * editLine(position, 0). For the other activity it goes to handleItemLongClick.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final facturascompletas owner;
    /** The sales screen, when the listener sits on its account lines (owner is then null). */
    final pendientes salesScreen;

    ItemLongClickListener(facturascompletas activity) {
        this.owner = activity;
        this.salesScreen = null;
    }

    ItemLongClickListener(pendientes caller) {
        this.owner = null;
        this.salesScreen = caller;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (salesScreen != null) {
            // While selectionMode is set, the short-circuit returns true (the press is consumed)
            // without calling editLine.
            return salesScreen.selectionMode || salesScreen.editLine(position, 0);
        }
        return this.owner.handleItemLongClick(view, position, id);
    }
}

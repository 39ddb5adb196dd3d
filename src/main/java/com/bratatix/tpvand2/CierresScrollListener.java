/*
 * Moves the owner's list view to its last row on click. With an empty list the position passed is
 * -1.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CierresScrollListener implements View.OnClickListener {
    final cierresanteriores owner;

    CierresScrollListener(cierresanteriores owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.listView.setSelection(owner.listView.getCount() - 1);
    }
}

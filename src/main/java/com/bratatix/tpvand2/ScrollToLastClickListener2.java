/*
 * Selects the row that is currently the last visible one in the owner's assigned-families list,
 * moving the list onward from there.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ScrollToLastClickListener2 implements View.OnClickListener {
    final articulos owner;

    ScrollToLastClickListener2(articulos owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.assignedFamiliesList.setSelection(this.owner.assignedFamiliesList.getLastVisiblePosition());
    }
}

/*
 * Toggles the owner's list panel from a checkbox: checking shows it, while unchecking hides it,
 * refreshes combination visibility and returns the spinner to its first entry.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.CompoundButton;

class ArticuloCheckListener implements CompoundButton.OnCheckedChangeListener {

    final articulos owner;

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            owner.listLayout.setVisibility(View.VISIBLE);
            owner.noop();
        } else {
            owner.listLayout.setVisibility(View.GONE);
            owner.updateCombinationVisibility();
            owner.listSpinner.setSelection(0);
        }
    }

    ArticuloCheckListener(articulos activity) {
        super();
        owner = activity;
    }
}

package com.bratatix.tpvand2;

import android.view.View;

/**
 * Moves the list of combined families of articulos back one screenful, as
 * ScrollToFirstPageClickListener does for the family list. The target is clamped at 0.
 */
class ArticulosUpClickListener implements View.OnClickListener {
    final articulos owner;
    ArticulosUpClickListener(articulos owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        int first = owner.assignedFamiliesList.getFirstVisiblePosition();
        int target = first - (owner.assignedFamiliesList.getLastVisiblePosition() - first);
        owner.assignedFamiliesList.setSelection(target < 0 ? 0 : target);
    }
}

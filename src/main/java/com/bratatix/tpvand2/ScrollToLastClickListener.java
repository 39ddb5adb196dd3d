package com.bratatix.tpvand2;

import android.view.View;

/**
 * Moves the last visible row of the assigned-permissions list to the selection, as
 * LastItemClickListener does for the available ones.
 */
class ScrollToLastClickListener implements View.OnClickListener {
    final operarios owner;

    ScrollToLastClickListener(operarios owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.accessListView2.setSelection(this.owner.accessListView2.getLastVisiblePosition());
    }
}

package com.bratatix.tpvand2;

import android.view.View;

/**
 * Moves the available-permissions list back one screenful, as PageUpClickListener does for the
 * assigned ones. The target is clamped at 0.
 */
class UpClickListener1 implements View.OnClickListener {
    final operarios owner;

    UpClickListener1(operarios owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int first = owner.accessListView1.getFirstVisiblePosition();
        int target = first - (owner.accessListView1.getLastVisiblePosition() - first);
        owner.accessListView1.setSelection(target < 0 ? 0 : target);
    }
}

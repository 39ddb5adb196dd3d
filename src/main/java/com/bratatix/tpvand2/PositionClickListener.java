package com.bratatix.tpvand2;

import android.view.View;

/**
 * Passes the stored position to the owner when the View is clicked.
 */
class PositionClickListener implements View.OnClickListener {

    final FractionTileAdapter parent;

    /**
     * Fixed at construction, so this listener always reports the same index.
     */
    private final int position;

    public PositionClickListener(FractionTileAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int i = this.position;
        parent.owner.selectPosition(i);
    }
}

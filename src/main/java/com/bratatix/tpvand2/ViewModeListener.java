/*
 * Switches the table screen between its two views when a compound button changes, so that exactly
 * one of floorLayout and mesasContainer is visible after each change.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;
import android.view.View;

class ViewModeListener implements CompoundButton.OnCheckedChangeListener {
    final selecmesa scr;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked shows mesasContainer and hides floorLayout; unchecked does the reverse.
        if (isChecked) {
            scr.floorLayout.setVisibility(View.GONE);
            scr.mesasContainer.setVisibility(View.VISIBLE);
            // Returning here keeps the unchecked branch below from undoing this.
            return;
        }
        scr.floorLayout.setVisibility(View.VISIBLE);
        scr.mesasContainer.setVisibility(View.GONE);
    }

    ViewModeListener(selecmesa scr) {
        this.scr = scr;
    }
}

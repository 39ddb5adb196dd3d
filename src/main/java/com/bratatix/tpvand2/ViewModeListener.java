package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class ViewModeListener implements CompoundButton.OnCheckedChangeListener {
    final selecmesa scr;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked shows mesasContainer and hides floorLayout; unchecked does the reverse. 8 is
        // View.GONE and 0 is View.VISIBLE.
        if (isChecked) {
            scr.floorLayout.setVisibility(8);
            scr.mesasContainer.setVisibility(0);
            return;
        }
        scr.floorLayout.setVisibility(0);
        scr.mesasContainer.setVisibility(8);
    }

    ViewModeListener(selecmesa scr) {
        this.scr = scr;
    }
}

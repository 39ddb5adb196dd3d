package com.bratatix.tpvand2;

import android.view.View;

class ToggleVisibilityListener4 implements View.OnClickListener {

    final config config;

    ToggleVisibilityListener4(final config config) {
        this.config = config;
    }

    @Override
    public void onClick(final View view) {
        // 0 is View.VISIBLE and 8 is View.GONE, so hiding also frees the layout space. Any other
        // state, INVISIBLE included, becomes VISIBLE.
        if (config.collapsibleSection.getVisibility() == 0) {
            config.collapsibleSection.setVisibility(8);
        } else {
            config.collapsibleSection.setVisibility(0);
        }
    }

}

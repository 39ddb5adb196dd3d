package com.bratatix.tpvand2;

import android.view.View;

class ToggleVisibilityListener4 implements View.OnClickListener {

    final config config;

    ToggleVisibilityListener4(final config config) {
        this.config = config;
    }

    @Override
    public void onClick(final View view) {
        // GONE also frees the layout space. Any other state, INVISIBLE included, becomes VISIBLE.
        if (config.collapsibleSection.getVisibility() == View.VISIBLE) {
            config.collapsibleSection.setVisibility(View.GONE);
        } else {
            config.collapsibleSection.setVisibility(View.VISIBLE);
        }
    }

}

package com.bratatix.tpvand2;

import android.view.View;

class ConfigToggleClickListener2 implements View.OnClickListener {
    final config configScreen;

    public void onClick(View v) {
        // While visible, GONE hides the advanced options and frees their space; any other
        // state shows them.
        if (configScreen.advancedOptionsLayout.getVisibility() == View.VISIBLE) {
            configScreen.advancedOptionsLayout.setVisibility(View.GONE);
        } else {
            configScreen.advancedOptionsLayout.setVisibility(View.VISIBLE);
        }
    }

    ConfigToggleClickListener2(config configScreen) {
        this.configScreen = configScreen;
    }
}

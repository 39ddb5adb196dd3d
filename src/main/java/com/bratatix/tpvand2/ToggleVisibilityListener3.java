package com.bratatix.tpvand2;

import android.view.View;

class ToggleVisibilityListener3 implements View.OnClickListener {
    final opciones owner;

    ToggleVisibilityListener3(opciones options) {
        owner = options;
    }

    public void onClick(View view) {
        if (owner.otrosLayout.getVisibility() == 8) {
            owner.otrosLayout.setVisibility(0);
        } else {
            owner.otrosLayout.setVisibility(8);
        }
    }
}

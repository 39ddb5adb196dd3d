/*
 * Click handler that shows or hides the opciones screen's otrosLayout.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ToggleVisibilityListener3 implements View.OnClickListener {
    final opciones owner;

    ToggleVisibilityListener3(opciones options) {
        owner = options;
    }

    public void onClick(View view) {
        // Only GONE counts as hidden, so a VISIBLE or INVISIBLE panel becomes GONE.
        if (owner.otrosLayout.getVisibility() == View.GONE) {
            owner.otrosLayout.setVisibility(View.VISIBLE);
        } else {
            owner.otrosLayout.setVisibility(View.GONE);
        }
    }
}

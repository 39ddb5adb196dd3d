/*
 * Click handler that opens the beldaToKeyInput control held by the config activity.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigButtonListener implements View.OnClickListener {
    final config owner;

    ConfigButtonListener(config activity) {
        owner = activity;
    }

    public void onClick(View view) {
        owner.beldaToKeyInput.open();
    }
}

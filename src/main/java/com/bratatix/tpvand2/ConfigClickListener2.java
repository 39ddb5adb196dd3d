/*
 * A click listener that asks the config screen it holds to show its keypad dialog and ignores the
 * clicked view.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigClickListener2 implements View.OnClickListener {
    final config screen;

    ConfigClickListener2(config screen) {
        this.screen = screen;
    }

    public void onClick(View view) {
        this.screen.showKeypadDialog();
    }
}

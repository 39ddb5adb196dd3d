/*
 * A click listener that finishes the talla screen and ignores the clicked view.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final talla screen;

    FinishOnClickListener(talla screen) {
        this.screen = screen;
    }

    public void onClick(View view) {
        this.screen.finish();
    }
}

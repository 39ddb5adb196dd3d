package com.bratatix.tpvand2.utilidades_apk;

import android.app.Activity;
import android.view.View;

/**
 * Close button of the utilities sub-screens: it finishes the screen it was given.
 */
class CloseScreenListener implements View.OnClickListener {
    final Activity screen;

    CloseScreenListener(Activity screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.finish();
    }
}

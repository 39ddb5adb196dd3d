/*
 * Closes the screen that built the listener. An operarios activity finishes with RESULT_OK and an
 * empty Intent; otherwise the cierresanteriores screen finishes with RESULT_CANCELED. Each
 * constructor sets one field and leaves the other null.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final cierresanteriores screen;
    final operarios activity;

    @Override
    public void onClick(View vw) {
        // activity is null only when the cierresanteriores constructor was used, so the cancel
        // path runs.
        if (activity != null) {
            Intent i = new Intent();
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
            return;
        }
        screen.setResult(Activity.RESULT_CANCELED);
        screen.finish();
    }

    CloseClickListener2(cierresanteriores owner) {
        screen = owner;
        activity = null;
    }

    CloseClickListener2(operarios factory) {
        // Keeps the operarios activity to close it on click
        activity = factory;
        screen = null;
    }
}

/*
 * Click listener on the gestion activity that starts the tallas activity for a result with request
 * code 1, so gestion gets that result back when tallas finishes.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

/**
 * Launches the sizes list (tallas activity) as a sub-activity.
 */
class TallasButtonListener implements View.OnClickListener {

    final gestion activity;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, tallas.class);
        activity.startActivityForResult(intent, 1);
    }

    TallasButtonListener(gestion activity) {
        this.activity = activity;
    }
}

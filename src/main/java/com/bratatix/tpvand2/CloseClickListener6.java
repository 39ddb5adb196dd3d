/*
 * Click listener that ends the plantillas activity it was built with by calling its finish method.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * Closes the plantillas activity when clicked.
 */
class CloseClickListener6 implements View.OnClickListener {

    final plantillas activity;

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

    CloseClickListener6(plantillas activity) {
        this.activity = activity;
    }
}

/*
 * Click handler that calls save on the fcobro screen it was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FcobroButtonListener implements View.OnClickListener {
    final fcobro activity;

    FcobroButtonListener(fcobro activity) {
        this.activity = activity;
    }

    public void onClick(View v) { this.activity.save(); }
}

/*
 * Click handler that finishes the fcobro activity, closing that screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishClickListener5 implements View.OnClickListener {
    final fcobro activity;

    FinishClickListener5(fcobro activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}

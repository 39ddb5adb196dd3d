/*
 * Closes the owning fcobros activity through finish when the attached view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {
    final fcobros owner;

    CloseActivityClickListener(fcobros owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.finish();
    }
}

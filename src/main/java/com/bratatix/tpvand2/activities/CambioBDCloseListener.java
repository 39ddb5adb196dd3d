/*
 * Click handler that closes the owning CambioBDactivity by calling finish, whatever view was
 * clicked.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;

class CambioBDCloseListener implements View.OnClickListener {

    CambioBDCloseListener(CambioBDactivity activity) {
        this.activity = activity;
    }

    final CambioBDactivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Click handler that closes the owning WebViewActivity by calling finish, whatever view was
 * clicked.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewCloseListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

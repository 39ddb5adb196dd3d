/*
 * Replaces WebViewActivity's loading indicator with the page: GONE removes the progress bar from
 * the layout and the web view becomes visible. It reaches the activity through the
 * WebViewPageClient that owns it.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;

class ShowContentRunnable implements Runnable {

    final WebViewPageClient parent;

    ShowContentRunnable(WebViewPageClient parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.progressBar.setVisibility(View.GONE);
        parent.activity.webView.setVisibility(View.VISIBLE);
    }
}

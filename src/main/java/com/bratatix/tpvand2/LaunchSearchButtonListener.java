package com.bratatix.tpvand2;

import android.view.View;

/**
 * Entries screen (albcpra): runs the article search typed in the search field.
 */
class LaunchSearchButtonListener implements View.OnClickListener {
    final albcpra owner;

    LaunchSearchButtonListener(albcpra owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.resetSearch();
    }
}

package com.bratatix.tpvand2;

import android.view.View;

/**
 * Entries screen (albcpra): hides the list of open entries and shows the family and article buttons.
 */
class HidePendingButtonListener implements View.OnClickListener {
    final albcpra owner;

    HidePendingButtonListener(albcpra owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showArticlesPanel();
    }
}

/*
 * Forwards a click to the owning MoreOptionsDialog so that it shows its extra dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ProcessClickListener implements View.OnClickListener {
    final MoreOptionsDialog owner;

    ProcessClickListener(MoreOptionsDialog owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        this.owner.showExtraDialog();
    }
}

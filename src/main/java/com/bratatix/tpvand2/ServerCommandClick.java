/*
 * Button in MoreOptionsDialog that sends action code "10" with two empty arguments to the dialog's
 * callback.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ServerCommandClick implements View.OnClickListener {
    final MoreOptionsDialog owner;

    ServerCommandClick(MoreOptionsDialog moreOptionsDialog) {
        this.owner = moreOptionsDialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.callback.onAction("10", "", "");
    }
}

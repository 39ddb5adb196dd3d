/*
 * Click handler that sends code "12" with two empty arguments through the more-options dialog's
 * callback.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CodeSendClickListener implements View.OnClickListener {
    final MoreOptionsDialog handler;

    CodeSendClickListener(MoreOptionsDialog handler) {
        this.handler = handler;
    }

    public void onClick(View v) {
        this.handler.callback.sendCode("12", "", "");
    }
}

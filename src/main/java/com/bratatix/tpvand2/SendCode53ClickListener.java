package com.bratatix.tpvand2;

import android.view.View;

/**
 * "Gestión": reports code "53" (the management screen) with two empty values, then closes.
 */
class SendCode53ClickListener implements View.OnClickListener {
    final MoreOptionsDialog dialog;

    SendCode53ClickListener(MoreOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.callback.handleAction("53", "", "");
        dialog.dismiss();
    }
}

package com.bratatix.tpvand2;

import android.view.View;

class ClickDelegateListener implements View.OnClickListener {
    final MoreOptionsDialog ma;

    ClickDelegateListener(MoreOptionsDialog ma) {
        this.ma = ma;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        pendientes.registerUserAction();
        // Runs the hide button's own click handler after the menu action is prepared.
        this.ma.hideButton.performClick();
    }
}

package com.bratatix.tpvand2;

import android.view.View;

class RefreshClickListener3 implements View.OnClickListener {
    final ConfirmDialogWindow owner;

    RefreshClickListener3(ConfirmDialogWindow dialogWindow) {
        this.owner = dialogWindow;
    }

    public void onClick(View view) {
        owner.confirm();
    }
}

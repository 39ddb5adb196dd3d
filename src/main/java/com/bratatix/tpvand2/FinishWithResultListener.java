package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class FinishWithResultListener implements View.OnClickListener {

    final reservas owner;

    FinishWithResultListener(reservas owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        // -1 is Activity.RESULT_OK. The intent carries no extras.
        this.owner.setResult(-1, intent);
        this.owner.finish();
    }
}

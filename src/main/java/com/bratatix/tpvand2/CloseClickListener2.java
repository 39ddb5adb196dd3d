package com.bratatix.tpvand2;

import android.app.Activity;
import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final cierresanteriores screen;

    @Override
    public void onClick(View vw) {
        screen.setResult(Activity.RESULT_CANCELED);
        screen.finish();
    }

    CloseClickListener2(cierresanteriores owner) {
        screen = owner;
    }
}

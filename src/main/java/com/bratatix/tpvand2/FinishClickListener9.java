package com.bratatix.tpvand2;

import android.view.View;

class FinishClickListener9 implements View.OnClickListener {


    final familias_lista f;

    FinishClickListener9(familias_lista f) {
        this.f = f;
    }


    @Override
    public void onClick(View v) {
        f.finish();

    }
}

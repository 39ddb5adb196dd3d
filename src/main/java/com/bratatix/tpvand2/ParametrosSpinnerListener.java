package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ParametrosSpinnerListener implements AdapterView.OnItemSelectedListener {


    final ParametrosActivity p;

    ParametrosSpinnerListener(ParametrosActivity p) {
        this.p = p;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        p.resetSelection();


    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {


    }
}

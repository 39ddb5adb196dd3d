package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ParametrosSpinnerListener implements AdapterView.OnItemSelectedListener {


    final ParametrosActivity owner;

    ParametrosSpinnerListener(ParametrosActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        owner.resetSelection();


    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {


    }
}

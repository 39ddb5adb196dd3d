package com.bratatix.tpvand2;

import android.view.View;

class FraccionSaveListener implements View.OnClickListener {


    final fraccion f;

    FraccionSaveListener(fraccion f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {

        f.guardarFraccion();

    }
}

package com.bratatix.tpvand2;

import android.view.View;

class CerrarClickListener implements View.OnClickListener {
    final proveedor prov;

    CerrarClickListener(proveedor prov) {
        this.prov = prov;
    }

    @Override
    public void onClick(View v) {
        prov.finish();
    }
}

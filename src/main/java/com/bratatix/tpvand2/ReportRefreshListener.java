package com.bratatix.tpvand2;

import android.view.View;

class ReportRefreshListener implements View.OnClickListener {
    final informe_articulos_vendidos owner;

    ReportRefreshListener(informe_articulos_vendidos owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Every click reruns the whole query with Boolean.TRUE.
        owner.lanzarQuery(Boolean.TRUE);
    }
}

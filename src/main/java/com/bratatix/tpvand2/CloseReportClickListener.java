package com.bratatix.tpvand2;

import android.view.View;

class CloseReportClickListener implements View.OnClickListener {
    final informe_articulos_vendidos owner;

    @Override
    public void onClick(View v) {
        // Errors on close are ignored, so the activity always finishes.
        try {
            if (owner.rs != null) {
                owner.rs.close();
            }
        } catch (Exception ex) {
            // suppress
        }
        owner.finish();
    }

    CloseReportClickListener(informe_articulos_vendidos owner) {
        this.owner = owner;
    }
}

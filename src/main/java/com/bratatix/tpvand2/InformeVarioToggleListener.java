package com.bratatix.tpvand2;

import android.view.View;

class InformeVarioToggleListener implements View.OnClickListener {
    final informe_vario vario;

    InformeVarioToggleListener(informe_vario vario) {
        this.vario = vario;
    }

    public void onClick(View view) {
        // Hiding the detail returns to the main layout; otherwise showDetail opens it.
        if (vario.detailLayout.getVisibility() == View.VISIBLE) {
            vario.detailLayout.setVisibility(View.GONE);
            vario.mainLayout.setVisibility(View.VISIBLE);
        } else {
            vario.showDetail(true, false);
        }
    }
}

package com.bratatix.tpvand2;

import android.view.View;

class TraspasosRefreshListener implements View.OnClickListener {
    final traspasos_cuentas cuentas;

    TraspasosRefreshListener(traspasos_cuentas cuentas) {
        this.cuentas = cuentas;
    }

    @Override
    public void onClick(View v) {

        // When AppFlags.clearSelectionOnMove is set, the shared selectedOrigenLines is emptied before
        // lines move.
        if (AppFlags.clearSelectionOnMove) {
            traspasos_cuentas.selectedOrigenLines.clear();
        }
        cuentas.moverTodoADestino();
    }
}

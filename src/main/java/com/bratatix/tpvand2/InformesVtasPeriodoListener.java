package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class InformesVtasPeriodoListener implements View.OnClickListener {
    final informes informes;

    InformesVtasPeriodoListener(informes informes) {
        this.informes = informes;
    }

    @Override
    public void onClick(View v) {
        // Opens the period sales report for the month, with employees included ("S").
        Intent intent = new Intent(informes, informe_vtasperiodo.class);
        intent.putExtra("periodo", "mes");
        intent.putExtra("empleados", "S");
        informes.startActivity(intent);
    }
}

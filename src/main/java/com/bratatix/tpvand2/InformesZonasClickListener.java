/*
 * Click handler that opens the informe_ventas_zonas screen, building the Intent with the informes
 * activity as context and starting it from there.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

/**
 * Listener "Informe de ventas por zonas" lanza informe_ventas_zonas
 */
class InformesZonasClickListener implements View.OnClickListener {
    final informes informes;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(informes, informe_ventas_zonas.class);
        informes.startActivity(intent);
    }

    InformesZonasClickListener(informes informes) {
        this.informes = informes;
    }
}

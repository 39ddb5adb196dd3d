/*
 * Moves the selected item in the beta2025_salas editor 10 pixels to the left. When an objeto is
 * selected, its image moves. Otherwise the selected mesa image and its label move together, and
 * the host redraws the selection.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.RelativeLayout;

class BetaSalasMarginListener implements View.OnClickListener {
    final beta2025_salas host;

    @Override
    public void onClick(View view) {
        RelativeLayout.LayoutParams params;
        // A non-negative selectedObjetoIndex takes priority; otherwise selectedMesaIndex must
        // point at a valid mesa.
        if (host.selectedObjetoIndex >= 0) {
            params = (RelativeLayout.LayoutParams) host.objetoImages[host.selectedObjetoIndex].getLayoutParams();
            params.leftMargin -= 10;
            host.mostrarObjetoSeleccion(host.selectedObjetoIndex);
        } else {
            RelativeLayout.LayoutParams mesaParams = (RelativeLayout.LayoutParams) host.mesaImages[host.selectedMesaIndex].getLayoutParams();
            params = (RelativeLayout.LayoutParams) host.mesaLabels[host.selectedMesaIndex].getLayoutParams();
            // The label is placed from the mesa's margins before they change. For mesa left 100
            // and top 50, the label ends at left 90 and top 60, and the mesa moves to left 90.
            params.leftMargin = mesaParams.leftMargin - 10;
            params.topMargin = mesaParams.topMargin + 10;
            mesaParams.leftMargin -= 10;
            host.mesaImages[host.selectedMesaIndex].setLayoutParams(mesaParams);
            host.mostrarSeleccion(host.selectedMesaIndex, true);
        }
    }

    BetaSalasMarginListener(beta2025_salas host) {
        this.host = host;
    }
}

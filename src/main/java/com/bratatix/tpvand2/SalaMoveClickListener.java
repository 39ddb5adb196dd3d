/*
 * Moves the selected object, or else the selected table and its label, 10 pixels up in the room
 * layout, then redraws the selection mark.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.RelativeLayout;

class SalaMoveClickListener implements android.view.View.OnClickListener {
    final beta2025_salas salas;

    public void onClick(View view) {
        // A non-negative selectedObjetoIndex takes priority; otherwise selectedMesaIndex must be a
        // valid index into mesaImages and mesaLabels.
        if (salas.selectedObjetoIndex.intValue() >= 0) {
            RelativeLayout.LayoutParams layoutparams2;
            layoutparams2 = (RelativeLayout.LayoutParams) salas.objetoImages[salas.selectedObjetoIndex.intValue()].getLayoutParams();
            layoutparams2.topMargin = layoutparams2.topMargin - 10;
            salas.mostrarObjetoSeleccion(salas.selectedObjetoIndex);
        } else {
            RelativeLayout.LayoutParams layoutparams1 = (RelativeLayout.LayoutParams)salas.mesaImages[salas.selectedMesaIndex.intValue()].getLayoutParams();
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams)salas.mesaLabels[salas.selectedMesaIndex.intValue()].getLayoutParams();
            layoutparams1.topMargin = -10 + layoutparams1.topMargin;
            // The label keeps its old top and aligns its left edge with the table; for example, an
            // image top of 50 becomes 40 and the label top stays 50.
            layoutparams.topMargin = layoutparams1.topMargin + 10;
            layoutparams.leftMargin = layoutparams1.leftMargin;
            // Only the image gets setLayoutParams again; the label's params object is changed in
            // place.
            salas.mesaImages[salas.selectedMesaIndex.intValue()].setLayoutParams(layoutparams1);
            salas.mostrarSeleccion(salas.selectedMesaIndex, true);
        }
        return;
    }

    SalaMoveClickListener(beta2025_salas screen) {
        salas = screen;
    }
}

/*
 * Widens the selected item on the beta2025_salas layout by 2 pixels per click. A selected object
 * (selectedObjetoIndex 0 or more) takes priority over tables; otherwise both the selected table's
 * image and its label grow by the same amount and the selection is redrawn.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.RelativeLayout;

class SalaWidthClickListener implements View.OnClickListener {
    final beta2025_salas sala;

    @Override
    public void onClick(View view) {
        if (sala.selectedObjetoIndex.intValue() >= 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sala.objetoImages[sala.selectedObjetoIndex.intValue()].getLayoutParams();
            // The object's params are changed in place without setLayoutParams, and
            // mostrarObjetoSeleccion then redraws the selection.
            layoutParams.width += 2;
            sala.mostrarObjetoSeleccion(sala.selectedObjetoIndex);
            return;
        }
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) sala.mesaImages[sala.selectedMesaIndex.intValue()].getLayoutParams();
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) sala.mesaLabels[sala.selectedMesaIndex.intValue()].getLayoutParams();
        // Image and label grow together so the label stays as wide as its table, e.g. both go from
        // 80 to 82.
        layoutParams2.width += 2;
        layoutParams3.width += 2;
        // Reassigning the params makes both views lay out again at the new width before the
        // selection is redrawn.
        sala.mesaImages[sala.selectedMesaIndex.intValue()].setLayoutParams(layoutParams2);
        sala.mesaLabels[sala.selectedMesaIndex.intValue()].setLayoutParams(layoutParams3);
        sala.mostrarSeleccion(sala.selectedMesaIndex, true);
    }

    SalaWidthClickListener(beta2025_salas beta2025_salas1) {
        sala = beta2025_salas1;
    }
}

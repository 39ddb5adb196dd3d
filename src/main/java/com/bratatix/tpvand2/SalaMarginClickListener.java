/*
 * Moves the selected item on the beta2025_salas floor layout 10 pixels to the right and refreshes
 * its selection display.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.RelativeLayout;

class SalaMarginClickListener implements View.OnClickListener {
    final beta2025_salas sala;

    SalaMarginClickListener(beta2025_salas sala) {
        this.sala = sala;
    }

    @Override
    public void onClick(View v) {
        RelativeLayout.LayoutParams paramsmesa;
        RelativeLayout.LayoutParams paramsetiq;
        // A selected object (index 0 or more) takes priority; otherwise the selected table moves,
        // so selectedMesaIndex must then be a valid index.
        if (sala.selectedObjetoIndex >= 0) {
            paramsmesa = (RelativeLayout.LayoutParams) sala.objetoImages[sala.selectedObjetoIndex].getLayoutParams();
            // The object's params are changed in place, and no setLayoutParams call follows here.
            paramsmesa.leftMargin = paramsmesa.leftMargin + 10;
            sala.mostrarObjetoSeleccion(sala.selectedObjetoIndex);
        } else {

            paramsmesa = (RelativeLayout.LayoutParams) sala.mesaImages[sala.selectedMesaIndex].getLayoutParams();
            paramsetiq = (RelativeLayout.LayoutParams) sala.mesaLabels[sala.selectedMesaIndex].getLayoutParams();
            paramsmesa.leftMargin = paramsmesa.leftMargin + 10;
            // The label follows the table: same left margin, 10 below its top margin. Example: a
            // table at left 100, top 50 moves to left 110, and its label goes to left 110, top 60.
            paramsetiq.leftMargin = paramsmesa.leftMargin;
            paramsetiq.topMargin = paramsmesa.topMargin + 10;
            sala.mesaImages[sala.selectedMesaIndex].setLayoutParams(paramsmesa);
            sala.mostrarSeleccion(sala.selectedMesaIndex, true);
        }
    }
}

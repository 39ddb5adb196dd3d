/*
 * Moves the selected item of the beta2025_salas room layout one pixel down. A selected object
 * takes priority; otherwise the selected table moves and its label follows.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.RelativeLayout;

class MoveDownClickListener implements View.OnClickListener {
    final beta2025_salas owner;

    @Override
    public void onClick(View v) {
        if (owner.selectedObjetoIndex >= 0) {
            RelativeLayout.LayoutParams objetoParams = (RelativeLayout.LayoutParams) owner.objetoImages[owner.selectedObjetoIndex].getLayoutParams();
            // Raising topMargin by one moves the view one pixel down; the owner then redraws the
            // selection for that object.
            ++objetoParams.topMargin;
            owner.mostrarObjetoSeleccion(owner.selectedObjetoIndex);
        } else {
            RelativeLayout.LayoutParams mesaParams = (RelativeLayout.LayoutParams) owner.mesaImages[owner.selectedMesaIndex].getLayoutParams();
            RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) owner.mesaLabels[owner.selectedMesaIndex].getLayoutParams();
            ++mesaParams.topMargin;
            // The label is realigned to the table's left edge and placed 10 pixels below its top,
            // so a table moved from 50 to 51 puts its label at 61.
            labelParams.leftMargin = mesaParams.leftMargin;
            labelParams.topMargin = mesaParams.topMargin + 10;
            owner.mesaImages[owner.selectedMesaIndex].setLayoutParams(mesaParams);
            owner.mostrarSeleccion(owner.selectedMesaIndex, true);
        }

    }

    MoveDownClickListener(beta2025_salas salas) {
        owner = salas;
    }
}

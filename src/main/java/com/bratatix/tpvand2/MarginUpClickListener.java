/*
 * Moves the selected floor item up one pixel by lowering its top margin, then redraws the
 * selection.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.RelativeLayout;

class MarginUpClickListener implements android.view.View.OnClickListener {
    final beta2025_salas owner;

    public void onClick(View view) {
        // A negative object index means no object is selected, so the selected table moves
        // instead.
        if (owner.selectedObjetoIndex.intValue() >= 0) {
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) owner.objetoImages[owner.selectedObjetoIndex.intValue()].getLayoutParams();
            layoutparams.topMargin--;
            owner.mostrarObjetoSeleccion(owner.selectedObjetoIndex);
        } else {
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) owner.mesaImages[owner.selectedMesaIndex.intValue()].getLayoutParams();
            android.widget.RelativeLayout.LayoutParams layoutparams1 = (android.widget.RelativeLayout.LayoutParams) owner.mesaLabels[owner.selectedMesaIndex.intValue()].getLayoutParams();
            // The table's label follows it, sharing its left margin and sitting 10 pixels lower: a
            // top of 50 becomes 49, and the label's top becomes 59.
            int top = --layoutparams.topMargin;
            layoutparams1.leftMargin = layoutparams.leftMargin;
            layoutparams1.topMargin = top + 10;
            owner.mesaImages[owner.selectedMesaIndex.intValue()].setLayoutParams(layoutparams);
            owner.mostrarSeleccion(owner.selectedMesaIndex, true);
        }
    }

    MarginUpClickListener(beta2025_salas salasActivity) {

        super();
        owner = salasActivity;
    }
}

/*
 * Moves the selected object or table on the beta2025_salas floor plan down by 10 pixels, then
 * redraws its selection.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.RelativeLayout;

class MarginClickListener implements View.OnClickListener {
    MarginClickListener(beta2025_salas activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        // A negative selectedObjetoIndex means no object is selected, so the click applies to the
        // table at selectedMesaIndex, which must then be a valid index.
        if (this.owner.selectedObjetoIndex.intValue() >= 0) {
            // ajustar posición objeto
            RelativeLayout.LayoutParams objetoParams = (RelativeLayout.LayoutParams) this.owner.objetoImages[this.owner.selectedObjetoIndex.intValue()].getLayoutParams();
            objetoParams.topMargin += 10;
            this.owner.mostrarObjetoSeleccion(this.owner.selectedObjetoIndex);
        } else {
            // ajustar posición mesa
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) this.owner.mesaImages[this.owner.selectedMesaIndex.intValue()].getLayoutParams();
            RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) this.owner.mesaLabels[this.owner.selectedMesaIndex.intValue()].getLayoutParams();
            // The label follows the image: it takes the image's left margin and sits 10 below the
            // new top, so an image at top 100 moves to 110 and its label to 120.
            int topMargin = imageParams.topMargin + 10;
            imageParams.topMargin = topMargin;
            labelParams.leftMargin = imageParams.leftMargin;
            labelParams.topMargin = topMargin + 10;
            this.owner.mesaImages[this.owner.selectedMesaIndex.intValue()].setLayoutParams(imageParams);
            this.owner.mostrarSeleccion(this.owner.selectedMesaIndex, true);
        }
    }

    final beta2025_salas owner;
}

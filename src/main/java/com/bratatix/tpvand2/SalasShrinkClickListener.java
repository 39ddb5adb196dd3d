/*
 * Shrinks the selected item on the beta2025_salas editor by 2 pixels of height per click, for
 * example from 80 to 78. An object is shrunk when selectedObjetoIndex is 0 or more; otherwise the
 * table at selectedMesaIndex shrinks together with its label.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.RelativeLayout;

class SalasShrinkClickListener implements View.OnClickListener {
    final beta2025_salas mgr;

    SalasShrinkClickListener(beta2025_salas mgr) {
        this.mgr = mgr;
    }

    @Override
    public void onClick(View v) {
        if (mgr.selectedObjetoIndex >= 0) {
            RelativeLayout.LayoutParams lpImagen = (RelativeLayout.LayoutParams) mgr.objetoImages[mgr.selectedObjetoIndex].getLayoutParams();
            lpImagen.height -= 2;
            mgr.mostrarObjetoSeleccion(mgr.selectedObjetoIndex);
        }
        else {
            // This branch needs a valid selectedMesaIndex; a value of -1 here would throw
            // ArrayIndexOutOfBoundsException.
            RelativeLayout.LayoutParams lpImagen = (RelativeLayout.LayoutParams) mgr.mesaImages[mgr.selectedMesaIndex].getLayoutParams();
            RelativeLayout.LayoutParams lpTexto = (RelativeLayout.LayoutParams) mgr.mesaLabels[mgr.selectedMesaIndex].getLayoutParams();
            lpImagen.height -= 2;
            lpTexto.height -= 2;
            // Setting the changed params back makes both views lay out again at the new height.
            mgr.mesaImages[mgr.selectedMesaIndex].setLayoutParams(lpImagen);
            mgr.mesaLabels[mgr.selectedMesaIndex].setLayoutParams(lpTexto);
            mgr.mostrarSeleccion(mgr.selectedMesaIndex, true);
        }
    }
}

/*
 * Each click grows the selected item on the beta2025_salas layout by 2 in height and redraws its
 * selection.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.RelativeLayout;

class RowExpandListener implements View.OnClickListener {
    final beta2025_salas owner;

    RowExpandListener(beta2025_salas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // An object selection (index 0 or more) takes priority; otherwise the selected table's
        // image and label are grown.
        if (owner.selectedObjetoIndex >= 0)
        {
            RelativeLayout.LayoutParams paramsImagen=(RelativeLayout.LayoutParams)owner.objetoImages[owner.selectedObjetoIndex].getLayoutParams();
            // Height 40 becomes 42 on each click; this params object is not passed back through
            // setLayoutParams here.
            paramsImagen.height+=2;
            owner.mostrarObjetoSeleccion(owner.selectedObjetoIndex);
        }
        else
        {   RelativeLayout.LayoutParams paramsImagen=(RelativeLayout.LayoutParams)owner.mesaImages[owner.selectedMesaIndex].getLayoutParams();
            RelativeLayout.LayoutParams paramsTexto=(RelativeLayout.LayoutParams)owner.mesaLabels[owner.selectedMesaIndex].getLayoutParams();

            // Image and label grow by the same 2, and setLayoutParams applies the new heights
            // before the selection redraw.
            paramsImagen.height+=2;
            paramsTexto.height+=2;

            owner.mesaImages[owner.selectedMesaIndex].setLayoutParams(paramsImagen);
            owner.mesaLabels[owner.selectedMesaIndex].setLayoutParams(paramsTexto);
            owner.mostrarSeleccion(owner.selectedMesaIndex,true);
        }
    }
}

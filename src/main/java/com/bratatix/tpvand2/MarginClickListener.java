package com.bratatix.tpvand2;

import android.view.View;
import android.widget.RelativeLayout;

class MarginClickListener implements View.OnClickListener {
    MarginClickListener(beta2025_salas activity) {
        this.owner = activity;
    }

    /**
     * Moves the selected object down 10 px if one is selected (index 0 or more). Otherwise the
     * selected table moves.
     */
    @Override
    public void onClick(View v) {
        if (this.owner.selectedObjetoIndex.intValue() >= 0) {
            // ajustar posición objeto
            RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams) this.owner.objetoImages[this.owner.selectedObjetoIndex.intValue()].getLayoutParams();
            rlp2.topMargin += 10;
            this.owner.mostrarObjetoSeleccion(this.owner.selectedObjetoIndex);
        } else {
            // ajustar posición mesa
            RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) this.owner.mesaImages[this.owner.selectedMesaIndex.intValue()].getLayoutParams();
            RelativeLayout.LayoutParams rl3 = (RelativeLayout.LayoutParams) this.owner.mesaLabels[this.owner.selectedMesaIndex.intValue()].getLayoutParams();
            // The table's label follows it: same left margin, 10 px below the table. For example,
            // a table top of 40 becomes 50 and the label top becomes 60.
            int topMargin = rl2.topMargin + 10;
            rl2.topMargin = topMargin;
            rl3.leftMargin = rl2.leftMargin;
            rl3.topMargin = topMargin + 10;
            this.owner.mesaImages[this.owner.selectedMesaIndex.intValue()].setLayoutParams(rl2);
            this.owner.mostrarSeleccion(this.owner.selectedMesaIndex, true);
        }
    }

    final beta2025_salas owner;
}

/*
 * Moves the selected room item one pixel to the right. A selected objeto, meaning a
 * selectedObjetoIndex of zero or more, takes priority, and only its image moves. Otherwise the
 * selected mesa image moves and its label is placed to match, and then the selection marker is
 * redrawn.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.RelativeLayout;

class SalaMarginListener implements View.OnClickListener {
    final beta2025_salas owner;

    SalaMarginListener(beta2025_salas owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.selectedObjetoIndex.intValue() >= 0) {
            beta2025_salas salas = this.owner;
            int objetoIndex = salas.selectedObjetoIndex.intValue();
            ((RelativeLayout.LayoutParams) salas.objetoImages[objetoIndex].getLayoutParams()).leftMargin += 1;
            beta2025_salas salasRefresh = this.owner;
            salasRefresh.mostrarObjetoSeleccion(salasRefresh.selectedObjetoIndex);
            return;
        }
        beta2025_salas salasMesa = this.owner;
        int mesaIndex = salasMesa.selectedMesaIndex.intValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) salasMesa.mesaImages[mesaIndex].getLayoutParams();
        beta2025_salas salasLabel = this.owner;
        int labelIndex = salasLabel.selectedMesaIndex.intValue();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) salasLabel.mesaLabels[labelIndex].getLayoutParams();
        // The image's left margin is raised first and copied to the label, and the label is kept
        // 10 lower. For example, an image at left 40 and top 100 moves to left 41, and its label
        // goes to left 41 and top 110.
        layoutParams2.leftMargin = ++layoutParams.leftMargin;
        layoutParams2.topMargin = layoutParams.topMargin + 10;
        beta2025_salas salasApply = this.owner;
        salasApply.mesaImages[salasApply.selectedMesaIndex.intValue()].setLayoutParams(layoutParams);
        beta2025_salas salasShow = this.owner;
        salasShow.mostrarSeleccion(salasShow.selectedMesaIndex, true);
    }
}

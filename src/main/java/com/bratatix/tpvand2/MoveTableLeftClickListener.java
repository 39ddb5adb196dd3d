/*
 * Moves the selected item on the beta2025_salas layout one pixel left by lowering its left margin.
 * A selected object, one whose selectedObjetoIndex is 0 or more, comes first; otherwise the
 * selected table image moves and its label follows it.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.RelativeLayout;

class MoveTableLeftClickListener implements View.OnClickListener
{
  final beta2025_salas beta2025_salas;

  MoveTableLeftClickListener(beta2025_salas activity)
  {
    this.beta2025_salas = activity;
  }
  
  public void onClick(View v)
  {
    if (this.beta2025_salas.selectedObjetoIndex.intValue() >= 0)
    {
      RelativeLayout.LayoutParams objetoParams = (RelativeLayout.LayoutParams)this.beta2025_salas.objetoImages[this.beta2025_salas.selectedObjetoIndex.intValue()].getLayoutParams();
      objetoParams.leftMargin -= 1;
      
      this.beta2025_salas.mostrarObjetoSeleccion(this.beta2025_salas.selectedObjetoIndex);
    }
    else
    {
      // This branch needs selectedMesaIndex to be a valid index whenever no object is selected.
      RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)this.beta2025_salas.mesaImages[this.beta2025_salas.selectedMesaIndex.intValue()].getLayoutParams();
      RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams)this.beta2025_salas.mesaLabels[this.beta2025_salas.selectedMesaIndex.intValue()].getLayoutParams();
      imageParams.leftMargin -= 1;
      // The label is realigned to the image on every move and placed 10 pixels lower, e.g. an
      // image with top 40 puts the label at 50.
      labelParams.leftMargin = imageParams.leftMargin;
      labelParams.topMargin = (imageParams.topMargin + 10);
      
      this.beta2025_salas.mesaImages[this.beta2025_salas.selectedMesaIndex.intValue()].setLayoutParams(imageParams);
      this.beta2025_salas.mostrarSeleccion(this.beta2025_salas.selectedMesaIndex, true);
    }
  }
}

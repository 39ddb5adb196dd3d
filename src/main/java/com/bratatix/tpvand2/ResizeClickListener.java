/*
 * Shrinks the selected item on the room layout by 2 pixels of width per click and then redraws its
 * selection marker; a width of 100 becomes 98.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.RelativeLayout;

class ResizeClickListener implements View.OnClickListener {

    final beta2025_salas screen;
	public void onClick (View v)
	{	
		// A selected object takes priority, and a negative index means no object is selected, so
		// the selected table is resized instead.
		if(screen.selectedObjetoIndex >= 0)
		{
			RelativeLayout.LayoutParams p1b = (RelativeLayout.LayoutParams)screen.objetoImages[screen.selectedObjetoIndex].getLayoutParams();
			p1b.width -=2;
			
			screen.mostrarObjetoSeleccion(screen.selectedObjetoIndex);
		}
		else
		{
			// selectedMesaIndex must be a valid index here. The label shrinks along with the image
			// so the two stay the same width, and both params are set again so the change is laid
			// out.
			RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams)screen.mesaImages[screen.selectedMesaIndex].getLayoutParams();
			RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams)screen.mesaLabels[screen.selectedMesaIndex].getLayoutParams();
			
			imageParams.width -=2;
			labelParams.width -=2;
			
			screen.mesaImages[screen.selectedMesaIndex].setLayoutParams(imageParams);
			screen.mesaLabels[screen.selectedMesaIndex].setLayoutParams(labelParams);

			screen.mostrarSeleccion(screen.selectedMesaIndex, true);
		}		
		
	}

	ResizeClickListener(beta2025_salas screen) {
		this.screen = screen;
	}
}

/*
 * Click listener that deletes nothing itself; it only opens the screen's confirmation dialog about
 * deleting the selected articles.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DeleteArticulosClickListener implements View.OnClickListener
{
	final articulos_lista screen;

	@Override
	public void onClick(View view)
	{
		screen.showConfirmDialog("CONFIRME", "DESEA BORRAR LOS ARTICULOS SELECCIONADOS?");
	}

	DeleteArticulosClickListener(articulos_lista outerInstance)
	{
		screen = outerInstance;
	}
}

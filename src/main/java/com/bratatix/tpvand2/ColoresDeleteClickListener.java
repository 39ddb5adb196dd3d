/*
 * Walks the assigned-colour rows and deletes from art_colores the ID in column 0 of each row that
 * passes the column 13 check against "1". It then reloads the assigned colours so the list shows
 * the result.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ColoresDeleteClickListener implements View.OnClickListener
{
	final articulos_tallas_colores screen;

	@Override
	public void onClick(View view)
	{
		// Eliminar seleccionados (ELIMINAR)
		for (int x = 0; x < screen.arr_colores_asignados.length; x++)
		{
			if (screen.arr_colores_asignados[x][13] == "1")
				articulos_tallas_colores.database.executeDelete("delete from art_colores where ID=" + screen.arr_colores_asignados[x][0]);
		} ;
		screen.loadAssignedColors();
	}

	ColoresDeleteClickListener(articulos_tallas_colores outerInstance)
	{
		screen = outerInstance;
	}
}

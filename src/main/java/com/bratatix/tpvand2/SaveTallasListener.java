/*
 * Saves the marked sizes in arr_tallas to art_tallas for the current article, reloads the assigned
 * sizes, then resizes that list to fit its rows.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.view.ViewGroup;

class SaveTallasListener implements View.OnClickListener
{
	final articulos_tallas_colores tallasScreen;

	@Override
	public void onClick(View v) 
	{
		for(int i = 0; i< tallasScreen.arr_tallas.length; i++) 
		{
			if(tallasScreen.arr_tallas[i][2] == "1"){
				Database.insertRecord("insert into art_tallas (ID_ART, ID_TALLA) VALUES ('"+tallasScreen.id_art+"', "+tallasScreen.arr_tallas[i][0]+")");
			}
		}		

		tallasScreen.loadAssignedSizes();

		ViewGroup.LayoutParams par = tallasScreen.list_tallasasignadas.getLayoutParams();
		// The list is at least 300 px tall. Row height is the first child's measured height plus
		// 4, so five 76 px rows give 5*80 = 400 and the list grows to 400. With no child yet, it
		// stays at 300.
		int tamFilas = 300;
		par.height=300;
		if(tallasScreen.list_tallasasignadas.getCount()> 0 && tallasScreen.list_tallasasignadas.getChildAt(0) != null) {
			tamFilas = (tallasScreen.list_tallasasignadas.getChildAt(0).getMeasuredHeight()+4);			
			if(tallasScreen.list_tallasasignadas.getCount()*tamFilas> 300)
				par.height = tamFilas * tallasScreen.list_tallasasignadas.getCount();
		}
		tallasScreen.list_tallasasignadas.setLayoutParams(par);
	}
	

	SaveTallasListener(articulos_tallas_colores gestion)
	{
		this.tallasScreen = gestion;
	}

}

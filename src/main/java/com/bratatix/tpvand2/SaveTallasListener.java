package com.bratatix.tpvand2;

import android.view.View;
import android.view.ViewGroup;

class SaveTallasListener implements View.OnClickListener
{
	final articulos_tallas_colores tallasScreen;

	@Override
	public void onClick(View arg0) 
	{
		for(int i = 0; i< tallasScreen.sizeRows.length; i++) 
		{
			if(tallasScreen.sizeRows[i][2] == "1"){
				Database.insertRecord("insert into art_tallas (ID_ART, ID_TALLA) VALUES ('"+tallasScreen.articleId+"', "+tallasScreen.sizeRows[i][0]+")");
			}
		}		

		tallasScreen.refresh();

		ViewGroup.LayoutParams par = tallasScreen.tallasList.getLayoutParams();
		int tamFilas = 300;
		par.height=300;
		if(tallasScreen.tallasList.getCount()> 0 && tallasScreen.tallasList.getChildAt(0) != null) {
			tamFilas = (tallasScreen.tallasList.getChildAt(0).getMeasuredHeight()+4);			
			if(tallasScreen.tallasList.getCount()*tamFilas> 300)
				par.height = tamFilas * tallasScreen.tallasList.getCount();
		}
		tallasScreen.tallasList.setLayoutParams(par);
	}
	

	SaveTallasListener(articulos_tallas_colores gestion)
	{
		this.tallasScreen = gestion;
	}

}

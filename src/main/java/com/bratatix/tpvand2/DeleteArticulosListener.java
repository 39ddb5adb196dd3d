package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DeleteArticulosListener implements DialogInterface.OnClickListener
{
	final articulos_lista listScreen;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{	
		for(int row=0;row<listScreen.rows.length;row++)
    	{	
    		if(listScreen.rows[row][0] != null)
        	{
    			if(listScreen.rows[row][1].equals("1"))
    			{
    				Database.executeUpdate("DELETE from at011997 where ID='"+listScreen.rows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_barras where ID_ART='"+listScreen.rows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_colores where ID_ART='"+listScreen.rows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_compuestos where ID_ART='"+listScreen.rows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_ref_prov where ID_ART='"+listScreen.rows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_tallas where ID_ART='"+listScreen.rows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_barras where ID_ART='"+listScreen.rows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_puntosventa where ID_ART='"+listScreen.rows[row][2]+"'");
    				Database.executeUpdate("DELETE from atidiomas where ID_ART='"+listScreen.rows[row][2]+"'");
    				Database.executeUpdate("DELETE from famcombinados where ID_MAT='"+listScreen.rows[row][2]+"'");
    				Database.executeUpdate("DELETE from fracciones where ID_ART='"+listScreen.rows[row][2]+"'");
    				
    				AppUtils.logEvent("ELIM_ART", "ELIMINADO ARTICULO ID:"+listScreen.rows[row][2], listScreen.rows[row][4], "APP TPV ANDROID LISTADO", 0, 0.0, 0, true, "");
    				pendientes.drawerController.refresh();
    			}
        	}
    	} 
   		listScreen.reload();
	}
	DeleteArticulosListener(articulos_lista articulos_lista)
	{
		this.listScreen = articulos_lista;
	}

}

/*
 * Runs as a dialog's click handler and deletes every selected article. It walks the list screen's
 * articleRows and acts on each row whose column 1 is "1". For that row it deletes by the ID in
 * column 2, first from the article table, then from the related tables keyed by ID_ART
 * (famcombinados by ID_MAT). It then logs the removal and refreshes the shared article refresher.
 * The list is reloaded once, after the loop, so the screen shows all deletes together.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DeleteArticulosListener implements DialogInterface.OnClickListener
{
	final articulos_lista listScreen;

	@Override
	public void onClick(DialogInterface dialog, int which)
	{	
		for(int row=0;row<listScreen.articleRows.length;row++)
    	{	
    		// Rows whose column 0 is null are skipped without reading their other columns.
    		if(listScreen.articleRows[row][0] != null)
        	{
    			if(listScreen.articleRows[row][1].equals("1"))
    			{
    				Database.executeUpdate("DELETE from at011997 where ID='"+listScreen.articleRows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_barras where ID_ART='"+listScreen.articleRows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_colores where ID_ART='"+listScreen.articleRows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_compuestos where ID_ART='"+listScreen.articleRows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_ref_prov where ID_ART='"+listScreen.articleRows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_tallas where ID_ART='"+listScreen.articleRows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_barras where ID_ART='"+listScreen.articleRows[row][2]+"'");
    				Database.executeUpdate("DELETE from art_puntosventa where ID_ART='"+listScreen.articleRows[row][2]+"'");
    				Database.executeUpdate("DELETE from atidiomas where ID_ART='"+listScreen.articleRows[row][2]+"'");
    				Database.executeUpdate("DELETE from famcombinados where ID_MAT='"+listScreen.articleRows[row][2]+"'");
    				Database.executeUpdate("DELETE from fracciones where ID_ART='"+listScreen.articleRows[row][2]+"'");
    				
    				// Column 4 of the row goes to the event log along with the deleted ID.
    				AppUtils.logEvent("ELIM_ART", "ELIMINADO ARTICULO ID:"+listScreen.articleRows[row][2], listScreen.articleRows[row][4], "APP TPV ANDROID LISTADO", 0, 0.0, 0, true, "");
    				pendientes.articleRefresher.refresh();
    			}
        	}
    	} 
   		listScreen.reloadList();
	}
	DeleteArticulosListener(articulos_lista articulos_lista)
	{
		this.listScreen = articulos_lista;
	}

}

/*
 * Forwards every click on the attached view to the articles-list screen's onActionButton, with no
 * checks of its own.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosListaClickListener implements View.OnClickListener {


    final articulos_lista articulosListaScreen;
    
    ArticulosListaClickListener(articulos_lista screen){
  	  this.articulosListaScreen = screen;	
    }
	
	@Override
	public void onClick(View v) {
		articulosListaScreen.onActionButton();
	} 
}

/*
 * Steps the barcode-articles screen back one row. It reads the article id from the previous row of
 * the shared pendientes.articleRows table and decrements the screen's position. It reloads the
 * article name unless that id is "0". Any exception is swallowed.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosBarrasPrevClickListener
  implements View.OnClickListener
{
  final articulos_barras articulosBarrasScreen;

 @Override
 public void onClick(View v) {
	  try {
      this.articulosBarrasScreen.articleId = pendientes.articleRows[this.articulosBarrasScreen.listPosition.intValue() - 1][0];
      articulos_barras screen = this.articulosBarrasScreen; 
      screen.listPosition = Integer.valueOf(screen.listPosition.intValue() - 1);
      if (!(this.articulosBarrasScreen.articleId.equals("0")))
        this.articulosBarrasScreen.loadArticleName();
    }
    catch (Exception e) { }
  }

  ArticulosBarrasPrevClickListener(articulos_barras lista)
  {
    this.articulosBarrasScreen = lista;
  }

}

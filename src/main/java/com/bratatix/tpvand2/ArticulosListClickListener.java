/*
 * Forwards each click on its view to printList on the articulos_lista screen passed to the
 * constructor.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ArticulosListClickListener implements android.view.View.OnClickListener {
   final articulos_lista screen;

   ArticulosListClickListener(final articulos_lista screen) {
      this.screen = screen;
   }

   @Override
   public void onClick(View v) {
      this.screen.printList();
   }
}

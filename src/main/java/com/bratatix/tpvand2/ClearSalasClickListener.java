/*
 * On click, calls guardarMesas and then guardarObjetos on the beta2025_salas screen, both with
 * empty strings, and then calls nuevoObjeto.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClearSalasClickListener implements android.view.View.OnClickListener {
   final beta2025_salas screen;

   @Override
   public void onClick(View v) {
      this.screen.guardarMesas("");
      this.screen.guardarObjetos("");
      this.screen.nuevoObjeto();
   }

   ClearSalasClickListener(final beta2025_salas screen) {
      this.screen = screen;
   }
}

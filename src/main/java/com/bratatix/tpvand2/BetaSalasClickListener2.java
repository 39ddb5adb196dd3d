/*
 * Adds a new table on the rooms screen. It saves the current tables and then the objects before
 * nuevaMesa runs.
 */
package com.bratatix.tpvand2;

import android.view.View;

class BetaSalasClickListener2 implements android.view.View.OnClickListener {
   final beta2025_salas screen;

   @Override
   public void onClick(View v) {
      this.screen.guardarMesas("");
      this.screen.guardarObjetos("");
      this.screen.nuevaMesa();
   }

   BetaSalasClickListener2(final beta2025_salas screen) {
      this.screen = screen;
   }
}

/*
 * Holds an informe_familias screen, but onClick does nothing, so clicks on its view have no
 * effect.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FamiliasNoOpClickListener implements android.view.View.OnClickListener {
   final informe_familias screen;

   FamiliasNoOpClickListener(final informe_familias screen) {
      this.screen = screen;
   }

   @Override
   public void onClick(View v) {
   }
}

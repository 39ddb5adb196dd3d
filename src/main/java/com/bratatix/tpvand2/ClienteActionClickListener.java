/*
 * Calls only mostrarMenuQr on the cliente screen passed to the constructor, once per click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClienteActionClickListener implements android.view.View.OnClickListener {
   final cliente screen;

   ClienteActionClickListener(final cliente screen) {
      this.screen = screen;
   }

   @Override
   public void onClick(View v) {
      this.screen.mostrarMenuQr();
   }
}

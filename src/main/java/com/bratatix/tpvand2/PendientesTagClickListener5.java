/*
 * In configuration mode the click configures the button keyed by its tag, which the cast requires
 * to be a String; otherwise it runs the screen's default action.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesTagClickListener5 implements View.OnClickListener {
   final pendientes pendientesScreen;

   PendientesTagClickListener5(pendientes screen) {
      this.pendientesScreen = screen;
   }

   public void onClick(View v) {
      if (this.pendientesScreen.isConfigMode()) {
         this.pendientesScreen.configureButton((String) v.getTag(), v);
         return;
      }
      this.pendientesScreen.runDefaultAction();
   }
}

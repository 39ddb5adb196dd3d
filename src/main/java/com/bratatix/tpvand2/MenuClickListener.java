/*
 * Plays the menu's beep first and then submits the entered amount.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
   final Menu menu;

   MenuClickListener(Menu menu) {
      this.menu = menu;
   }

   public void onClick(View view) {
      this.menu.playBeep();
      this.menu.submitAmount();
   }
}

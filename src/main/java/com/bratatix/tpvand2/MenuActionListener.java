/*
 * Starts a charge on the MoreOptionsDialog by calling its startCharge method on each click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MenuActionListener implements View.OnClickListener {
   final MoreOptionsDialog menuScreen;

   MenuActionListener(MoreOptionsDialog menuScreen) {
      this.menuScreen = menuScreen;
   }

   public void onClick(View v) {
      this.menuScreen.startCharge();
   }
}

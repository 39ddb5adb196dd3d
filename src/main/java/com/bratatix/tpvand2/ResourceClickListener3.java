/*
 * Click listener for pendientes buttons that opens configuration in config mode and otherwise
 * performs the action.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResourceClickListener3 implements View.OnClickListener {
   final pendientes val;

   ResourceClickListener3(pendientes val) {
      this.val = val;
   }

   @Override
   public void onClick(View v) {
      if (val.isConfigMode()) {
         // The view id's full resource name is the key passed to configureButton.
         val.configureButton(v.getResources().getResourceName(v.getId()), v);
         return;
      }
      val.performAction();
   }
}

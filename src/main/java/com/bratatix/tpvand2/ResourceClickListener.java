/*
 * In configuration mode, identifies the clicked button to configureButton by its full resource
 * name. Otherwise it shows the owner's options with true.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResourceClickListener implements View.OnClickListener {
   final pendientes owner;

   ResourceClickListener(pendientes owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      if(this.owner.isConfigMode()) {
         this.owner.configureButton(view.getResources().getResourceName(view.getId()), view);
      } else {
         this.owner.showOptions(true);
      }

   }
}

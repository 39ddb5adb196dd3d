/*
 * Click listener for pendientes buttons keyed by view tag: in config mode it configures the
 * button, otherwise it performs the action.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TaggedClickListener2 implements View.OnClickListener {
   final pendientes val;

   TaggedClickListener2(pendientes val) {
      this.val = val;
   }

   @Override
   public void onClick(View v) {
      if (val.isConfigMode()) {
         // The tag is cast to String, so a tag of any other type throws ClassCastException here.
         val.configureButton((String) v.getTag(), v);
         return;
      }
      val.performAction();
   }
}

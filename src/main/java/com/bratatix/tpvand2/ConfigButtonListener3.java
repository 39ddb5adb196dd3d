/*
 * Click handler that calls clearActionLog on the owning config screen.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfigButtonListener3 implements View.OnClickListener {

   final config owner;

   ConfigButtonListener3(config activity) {
      owner = activity;
   }

   @Override
   public void onClick(View view) {
      owner.clearActionLog();
   }
}

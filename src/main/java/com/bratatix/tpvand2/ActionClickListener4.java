/*
 * Click listener that calls onActionClick on its albcpra owner whenever its view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ActionClickListener4 implements View.OnClickListener {
   final albcpra owner;

   @Override
   public void onClick(View v) {
      owner.onActionClick();
   }

   ActionClickListener4(albcpra owner) {
      this.owner = owner;
   }
}

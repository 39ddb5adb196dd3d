/*
 * Click listener that dismisses the MarcharDialog it was built with on any click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
   final MarcharDialog val;

   CloseDialogClickListener(MarcharDialog val) {
      this.val = val;
   }

   @Override
   public void onClick(View v) {
      val.dismiss();
   }
}

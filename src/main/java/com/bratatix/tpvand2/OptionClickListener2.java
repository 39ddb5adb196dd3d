/*
 * Click handler that selects course 12 in the KitchenDialog, reports it to resultCallback with
 * "14" and an empty string, and then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OptionClickListener2 implements View.OnClickListener {
   final KitchenDialog dialog;

   OptionClickListener2(KitchenDialog dialog) {
      this.dialog = dialog;
   }

   public void onClick(View v) {
      this.dialog.selectedCourse = 12;
      this.dialog.selectCourse(this.dialog.selectedCourse);
      this.dialog.resultCallback.onResult(this.dialog.selectedCourse, "14", "");
      this.dialog.dismiss();
   }
}

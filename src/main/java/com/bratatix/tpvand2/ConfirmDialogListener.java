/*
 * Fixes the KitchenDialog course to 2, highlights it with selectCourse, reports it through
 * resultCallback together with "4" and an empty string, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {
   final KitchenDialog confirmDialog;

   public void onClick(View v) {
      this.confirmDialog.selectedCourse = 2;
      this.confirmDialog.selectCourse(this.confirmDialog.selectedCourse);
      this.confirmDialog.resultCallback.onSelected(this.confirmDialog.selectedCourse, "4", "");
      this.confirmDialog.dismiss();
   }

   ConfirmDialogListener(KitchenDialog w) {
      this.confirmDialog = w;
   }
}

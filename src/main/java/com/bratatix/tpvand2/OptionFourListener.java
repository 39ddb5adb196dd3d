/*
 * Sets the MarcharDialog's sectionId to 4 before passing it to the callback, so field and reported
 * value match, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OptionFourListener implements View.OnClickListener {
   final MarcharDialog optionDialog;

   public void onClick(View view) {
      this.optionDialog.sectionId = 4;
      this.optionDialog.callback.onSelected(this.optionDialog.sectionId);
      this.optionDialog.dismiss();
   }

   OptionFourListener(MarcharDialog x) {
      this.optionDialog = x;
   }
}

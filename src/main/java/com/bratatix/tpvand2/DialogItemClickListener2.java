package com.bratatix.tpvand2;

import android.view.View;

/**
 * Passes column 0 of the dialog row at the stored index to the owner's onResultado with false,
 * then dismisses the dialog. Any exception, such as an index out of range, is swallowed and the
 * dialog stays open.
 */
class DialogItemClickListener2 implements View.OnClickListener {
   final PersonalConsumDialog dialog;
   private final int index;

   @Override
   public void onClick(View v) {
      try {
         int row = this.index;
         this.dialog.owner.onResultado(this.dialog.rows[row][0], false);
         this.dialog.dismiss();
      } catch (Exception e) {
         e.toString();
      }
   }

   public DialogItemClickListener2(PersonalConsumDialog dialog, int index) {
      this.dialog = dialog;
      this.index = index;
   }
}

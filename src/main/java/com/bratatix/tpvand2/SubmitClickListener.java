/*
 * Click listener that sends the dialog's input text and mode to its callback, then dismisses the
 * dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
   final NameInputDialog owner;

   SubmitClickListener(NameInputDialog owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(final View v) {
      // The callback runs before dismiss, while the dialog and its input are still showing.
      owner.callback.onValueSelected(String.valueOf(owner.input.getText()), owner.mode);
      owner.dismiss();
   }
}

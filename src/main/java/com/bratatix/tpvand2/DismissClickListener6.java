/*
 * Click listener that dismisses the DatePickerDialog2 it holds whenever its view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DismissClickListener6 implements View.OnClickListener {
   final DatePickerDialog2 val;

   DismissClickListener6(DatePickerDialog2 val) {
      this.val = val;
   }

   @Override
   public void onClick(View v) {
      val.dismiss();
   }
}

/*
 * Opens a color picker for the operarios owner. The chosen color goes to a ColorValueCallback
 * bound to that same owner.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OperariosClickListener5 implements View.OnClickListener {
   final operarios owner;

   @Override
   public void onClick(View v) {
      (new ColorPickerDialog(this.owner, new ColorValueCallback(this.owner))).show();
   }

   OperariosClickListener5(operarios owner) {
      this.owner = owner;
   }
}

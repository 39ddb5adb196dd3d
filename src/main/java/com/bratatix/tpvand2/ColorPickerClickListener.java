/*
 * Each click opens a new ColorPickerDialog on the fraccion owner, and the chosen colour goes to a
 * BackgroundColorCallback for that same owner.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ColorPickerClickListener implements View.OnClickListener {
   final fraccion owner;

   ColorPickerClickListener(fraccion owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      (new ColorPickerDialog(this.owner, new BackgroundColorCallback(this.owner))).show();
   }
}

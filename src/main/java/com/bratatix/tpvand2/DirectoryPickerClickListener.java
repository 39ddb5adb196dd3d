/*
 * Click listener that makes the picker re-apply its current directory by passing that directory's
 * absolute path back to setCurrentDirectory.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DirectoryPickerClickListener implements View.OnClickListener {
   final DirectoryPicker val;

   DirectoryPickerClickListener(DirectoryPicker val) {
      this.val = val;
   }

   @Override
   public void onClick(View v) {
      val.setCurrentDirectory(val.currentDirectory.getAbsolutePath());
   }
}

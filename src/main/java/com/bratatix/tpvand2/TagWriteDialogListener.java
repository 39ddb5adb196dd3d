/*
 * Dialog button listener that sets the owner's write flag, then tells the user to bring the tag
 * near the reader to record the data.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class TagWriteDialogListener implements DialogInterface.OnClickListener {
   final operarios owner;

   @Override
   public void onClick(DialogInterface dialog, int which) {
      owner.write = true;
      AppUtils.showMessage("AVISO", "Acerque el tag al lector para grabar los datos");
   }

   TagWriteDialogListener(operarios owner) {
      this.owner = owner;
   }
}

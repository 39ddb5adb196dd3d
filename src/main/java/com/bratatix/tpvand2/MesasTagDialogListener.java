/*
 * Confirming the dialog sets the owner's pendingNfcSave flag and shows a message asking the user
 * to bring the tag to the reader.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class MesasTagDialogListener
  implements DialogInterface.OnClickListener
{
  final mesas owner;

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
	    owner.pendingNfcSave = true;

	    AppUtils.showMessage("AVISO", "Acerque el tag al lector para grabar los datos");
  }

  MesasTagDialogListener(mesas owner)
  {
    this.owner = owner;
  }
}

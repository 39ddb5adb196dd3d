/*
 * When the dialog button is pressed, shows a non-cancelable indeterminate progress dialog on the
 * config screen and hands it to a ZeroStockRunnable started on a new thread.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class ConfigReassignDialogListener
  implements DialogInterface.OnClickListener
{
  final config owner;

  ConfigReassignDialogListener(config owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    ProgressDialog progressDialog = ProgressDialog.show(owner, "Aviso", "Espere mientras se reasignan los datos", true, false);

    new Thread(new ZeroStockRunnable(this, progressDialog)).start();
  }
}

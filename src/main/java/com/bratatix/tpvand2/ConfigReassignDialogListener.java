package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class ConfigReassignDialogListener
  implements DialogInterface.OnClickListener
{
  final config owner;

  ConfigReassignDialogListener(config paramConfig)
  {
    this.owner = paramConfig;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Shows an indeterminate, non-cancellable dialog, then runs the reassignment on a new thread
    // and hands the dialog to the runnable.
    ProgressDialog localProgressDialog = ProgressDialog.show(owner, "Aviso", "Espere mientras se reasignan los datos", true, false);

    Thread localThread = new Thread(new ZeroStockRunnable(this, localProgressDialog));
    localThread.start();
  }
}

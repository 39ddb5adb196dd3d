package com.bratatix.tpvand2;

import android.content.DialogInterface;

/**
 * Runs openAccount on the owner whichever dialog button index is passed.
 */
class ReservasDialogClickListener
  implements DialogInterface.OnClickListener
{
  final reservas owner;

  ReservasDialogClickListener(reservas owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    owner.openAccount();
  }
}

/*
 * On the first confirmation, asks the lista screen for a second one through confirmarGuardar,
 * warning that the whole menu, not one dish, is being deleted.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ConfirmYesListener3
  implements DialogInterface.OnClickListener
{
  final lista owner;

  ConfirmYesListener3(lista owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    owner.confirmarGuardar(
        "Atención!!!!!",
        "No está borrando un plato del Menú, está borrando el Menú Completo, confirme otra vez por favor");
  }
}

/*
 * Click handler that saves the client on the cliente screen by calling guardarCliente(false).
 */
package com.bratatix.tpvand2;

import android.view.View;

class SaveClientClickListener implements View.OnClickListener
{
  final cliente owner;

  @Override
  public void onClick(View v)
  {
    owner.guardarCliente(false);
  }

  SaveClientClickListener(cliente caller)
  {
    owner=caller;
  }
}

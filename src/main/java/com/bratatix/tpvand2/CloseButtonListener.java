/*
 * Click handler that finishes the owning informes screen when pressed.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CloseButtonListener
  implements View.OnClickListener
{
  final informes owner;

  CloseButtonListener(informes owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
    owner.finish();
  }
}

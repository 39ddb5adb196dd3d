/*
 * Click handler bound to a listas screen whose onClick is empty, so clicks do nothing.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ListasClickListener
  implements View.OnClickListener
{
  final listas owner;

  ListasClickListener(listas owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v)
  {
  }
}

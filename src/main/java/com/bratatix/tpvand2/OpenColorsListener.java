/*
 * On click, starts the colores activity from gestion with request code 1, so its result comes back
 * to gestion's onActivityResult.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class OpenColorsListener implements View.OnClickListener
{
  final gestion owner;

  @Override
  public void onClick(View v)
  {
    Intent cor;
    cor=new Intent(owner,colores.class);
    owner.startActivityForResult(cor,1);
  }

  OpenColorsListener(gestion caller)
  {
    owner=caller;
  }
}

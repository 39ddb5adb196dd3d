/*
 * Opens cierresanteriores on click, but only if Database.checkAccess grants VERCIERRES for this
 * screen.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class CierreCajaVerClickListener implements View.OnClickListener
{
  final v5_cierrecaja cierreScreen;

  CierreCajaVerClickListener(v5_cierrecaja cierreScreen)
  {
    this.cierreScreen = cierreScreen;
  }
  
  public void onClick(View v)
  {
    if (Database.checkAccess(cierreScreen, "VERCIERRES"))
    {
      // Request code 10 lets cierreScreen recognise this result in its activity-result callback.
      cierreScreen.startActivityForResult(new Intent(cierreScreen, cierresanteriores.class), 10);
    }
  }
}

package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class CierreCajaVerClickListener implements View.OnClickListener
{
  final v5_cierrecaja cierreScreen;

  CierreCajaVerClickListener(v5_cierrecaja paramV5_cierrecaja)
  {
    this.cierreScreen = paramV5_cierrecaja;
  }
  
  public void onClick(View paramView)
  {
    // Previous closings open only if the VERCIERRES access check passes. Request code 10
    // identifies the returned result.
    if (Database.checkAccess(cierreScreen, "VERCIERRES"))
    {
      Intent localIntent = new Intent(cierreScreen, cierresanteriores.class);
      cierreScreen.startActivityForResult(localIntent, 10);
    }
  }
}

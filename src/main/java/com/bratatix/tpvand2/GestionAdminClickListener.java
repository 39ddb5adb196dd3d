package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class GestionAdminClickListener implements View.OnClickListener
{
  final gestion gestion;

  GestionAdminClickListener(gestion paramgestion)
  {
    this.gestion = paramgestion;
  }
  
  public void onClick(View paramView)
  {
    // Opens gruposfamilias only when checkAccess grants ADMIN. Otherwise nothing is started here.
    if (Database.checkAccess(this.gestion, "ADMIN"))
    {
      Intent localIntent = new Intent(this.gestion, gruposfamilias.class);
      this.gestion.startActivity(localIntent);
    }
  }
}

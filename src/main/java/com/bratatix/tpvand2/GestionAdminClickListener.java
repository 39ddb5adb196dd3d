/*
 * Opens the gruposfamilias screen from gestion only when Database.checkAccess grants ADMIN. When
 * it does not, the click does nothing here.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class GestionAdminClickListener implements View.OnClickListener
{
  final gestion gestion;

  GestionAdminClickListener(gestion activity)
  {
    this.gestion = activity;
  }
  
  public void onClick(View v)
  {
    if (Database.checkAccess(this.gestion, "ADMIN"))
    {
      Intent intent = new Intent(this.gestion, gruposfamilias.class);
      this.gestion.startActivity(intent);
    }
  }
}

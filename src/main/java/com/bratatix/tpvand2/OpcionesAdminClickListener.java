package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

/**
 * Comprueba el acceso al módulo ADMIN y, si se concede,
 * abre la actividad {@link gruposfamilias}.
 */
class OpcionesAdminClickListener implements View.OnClickListener {
   final opciones owner;

   @Override
   public void onClick(View v) {
      // The groups/families screen opens only when the ADMIN access check passes; otherwise the
      // click does nothing.
      if (Database.checkAccess(this.owner, "ADMIN")) {
         Intent intent = new Intent(this.owner, gruposfamilias.class);
         this.owner.startActivity(intent);
      }
   }

   OpcionesAdminClickListener(opciones owner) {
      this.owner = owner;
   }
}

/*
 * Click handler that opens the clientes activity only when checkAccess allows "CLIENTES". It
 * passes buscando="N" and request code 1, so the result comes back to the options activity.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ClientesClickListener implements View.OnClickListener {
   final opciones activity;

   ClientesClickListener(opciones activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      if (this.activity.dbHelper.checkAccess(this.activity, "CLIENTES")) {
         Intent intent = new Intent(this.activity, clientes.class);
         intent.putExtra("buscando", "N");
         this.activity.startActivityForResult(intent, 1);
      }
   }
}

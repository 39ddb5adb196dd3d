package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ProveedoresOpenListener implements View.OnClickListener {
   final opciones activity;

   ProveedoresOpenListener(opciones activity) {
      this.activity = activity;
   }

   /**
    * With PROVEEDORE access, opens the supplier list not in search mode (buscando "N"), using
    * request code 1.
    */
   public void onClick(View v) {
      if (this.activity.dbHelper.checkAccess(this.activity, "PROVEEDORE")) {
         Intent intent = new Intent(this.activity, proveedores.class);
         intent.putExtra("buscando", "N");
         this.activity.startActivityForResult(intent, 1);
      }
   }
}

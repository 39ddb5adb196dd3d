/*
 * Handles a click on the gestion screen. importar_excel starts only if the access check passes;
 * otherwise the click does nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

/**
 * Opens the Excel import for families, for ADMIN users.
 */
class ImportFamiliasClickListener implements android.view.View.OnClickListener {
   final gestion screen;

   @Override
   public void onClick(View v) {
      if (Database.checkAccess(this.screen, "ADMIN")) {
         Intent intent = new Intent(this.screen, importar_excel.class);
         intent.putExtra("tipo", "familias");
         // Request code 1 is what gestion receives back when this import finishes.
         this.screen.startActivityForResult(intent, 1);
      }
   }

   ImportFamiliasClickListener(final gestion screen) {
      this.screen = screen;
   }
}

/*
 * Handles a dialog button: it deletes the zonas row whose ID equals the screen's id_sala, then
 * returns RESULT_OK with an empty intent and closes the screen.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class DeleteZonaDialogListener implements android.content.DialogInterface.OnClickListener {
   final beta2025_salas screen;

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Database.executeUpdate("DELETE from zonas where ID='" + this.screen.id_sala + "'");
      Intent intent = new Intent();
      // The result is set before finish, so the activity that opened this screen receives
      // RESULT_OK.
      this.screen.setResult(Activity.RESULT_OK, intent);
      this.screen.finish();
   }

   DeleteZonaDialogListener(final beta2025_salas screen) {
      this.screen = screen;
   }
}

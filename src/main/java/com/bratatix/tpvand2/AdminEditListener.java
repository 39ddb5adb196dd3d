/*
 * Click handler for the options screen. Only when checkAccess grants "ADMIN" does it return
 * RESULT_OK with the EDICION_BOTONES_FUNCION extra set to true, then finish the activity.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AdminEditListener implements View.OnClickListener {
   final opciones activity;

   AdminEditListener(opciones activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      if (this.activity.dbHelper.checkAccess(this.activity, "ADMIN")) {
         Intent intent = new Intent();
         intent.putExtra("EDICION_BOTONES_FUNCION", true);
         this.activity.setResult(Activity.RESULT_OK, intent);
         this.activity.finish();
      }
   }
}

/*
 * Opens the invitadores screen for a result with request code 1, but only when the owning gestion
 * activity passes the ADMIN access check; otherwise the click does nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class AdminClickListener2 implements View.OnClickListener {
   final gestion owner;

   public void onClick(View view) {
      boolean allowed = Database.checkAccess(this.owner, "ADMIN");
      if(allowed) {
         Intent intent = new Intent(this.owner, invitadores.class);
         this.owner.startActivityForResult(intent, 1);
      }
   }

   AdminClickListener2(gestion owner) {
      this.owner = owner;
   }
}

/*
 * Runs when the owning dialog allows opening the register and the user either has full access or
 * passes the HACERZ check. It starts the Menu activity with AperturaCaja set to true and schedules
 * an OpenRegisterDelayedTask on the main looper two seconds later.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

class OpenRegisterClickListener implements View.OnClickListener {
   final OperatorSelectionDialog owner;

   OpenRegisterClickListener(OperatorSelectionDialog owner) {
      this.owner = owner;
   }

   public void onClick(View view) {
      if(this.owner.canOpenRegister()) {
         boolean allowed = false;
         if(AppUtils.hasFullAccess()) {
            allowed = true;
         } else if(Database.checkAccess(pendientes.instance, "HACERZ")) {
            allowed = true;
         }

         if(allowed) {
            Intent intent = new Intent(this.owner.context, Menu.class);
            intent.putExtra("AperturaCaja", true);
            this.owner.context.startActivity(intent);
            (new Handler(Looper.getMainLooper())).postDelayed(new OpenRegisterDelayedTask(this), 2000L);
         }
      }

   }
}

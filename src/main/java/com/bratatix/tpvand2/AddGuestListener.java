/*
 * Click handler that inserts a blank invitables row, then opens the invitador screen for result
 * with request code 0, passing the returned id under the extra "id_iva".
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class AddGuestListener implements View.OnClickListener {
       final invitadores guestsScreen;


        @Override
        public void onClick(View v) {
			String id = Database.insertRecord("INSERT INTO invitables (NOMBRE)  values ('')");

			Intent intentInvitador = new Intent(guestsScreen, invitador.class);
			intentInvitador.putExtra("id_iva", id);
			guestsScreen.startActivityForResult(intentInvitador, 0);
        }

    AddGuestListener(invitadores guestsScreen) {
        this.guestsScreen = guestsScreen;
    }
}

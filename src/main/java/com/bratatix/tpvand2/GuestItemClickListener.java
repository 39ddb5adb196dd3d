/*
 * Opens the invitador screen for a tapped row, passing column 2 of that invitadores.rows entry as
 * the "id_iva" extra, with request code 0.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GuestItemClickListener implements AdapterView.OnItemClickListener {

    final invitadores owner;

    GuestItemClickListener(invitadores owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose column 1 is null are ignored, so taps on them open nothing.
        if (invitadores.rows[position][1] != null) {
            String guestId = invitadores.rows[position][2];
            Intent intent = new Intent(this.owner, invitador.class);
            intent.putExtra("id_iva", guestId);
            this.owner.startActivityForResult(intent, 0);
        }
    }
}

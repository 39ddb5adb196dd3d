/*
 * Opens the clientes screen in search mode ("buscando" = "S") only when a row is selected and
 * reservationId does not reduce to "0"; otherwise the click does nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ReservasClickListener2 implements View.OnClickListener {
    final reservas owner;

    ReservasClickListener2(reservas reservas1) {
        owner = reservas1;
    }

    @Override public void onClick(View view) {
        if (owner.selectedIndex >= 0) {
            if (!AppUtils.zeroIfEmpty(owner.reservationId).equals("0")) {
                Intent intent = new Intent(owner, clientes.class);
                intent.putExtra("buscando", "S");
                // Request code 3 marks this lookup when its result returns to reservas.
                owner.startActivityForResult(intent, 3);
            }
        }
    }
}

/*
 * Opens the reservas activity with an empty id_reserva, started from pendientes.instance with
 * request code 402 so that its onActivityResult gets the result; then closes MoreOptionsDialog.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class NewReservaClickListener implements View.OnClickListener {
    final MoreOptionsDialog dialog;

    NewReservaClickListener(MoreOptionsDialog moreOptionsDialog) {
        this.dialog = moreOptionsDialog;
    }

    public void onClick(View v) {
        Intent i = new Intent(dialog.appContext, reservas.class);
        i.putExtra("id_reserva", "");
        pendientes.instance.startActivityForResult(i, 402);
        dialog.dismiss();
    }
}

/*
 * Handles the positive button of a confirmation dialog: deletes the zonas row whose id equals the
 * owning sala's roomId, then closes sala with RESULT_OK. setResult comes before finish so the
 * result reaches the caller.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ConfirmYesListener implements DialogInterface.OnClickListener {
    final sala sala;

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        Database database = sala.connection;
        database.executeDelete("DELETE from zonas where id='" + sala.roomId + "'");
        Intent intent = new Intent();
        sala.setResult(Activity.RESULT_OK, intent);
        sala.finish();
    }

    ConfirmYesListener(sala sala) {
        this.sala = sala;
    }
}

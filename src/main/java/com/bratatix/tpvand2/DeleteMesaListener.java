/*
 * Confirm-button handler on the mesas screen that deletes the table row whose ID is mesas.idMesa,
 * then closes the screen with RESULT_OK so its caller can refresh.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class DeleteMesaListener implements DialogInterface.OnClickListener {
    final mesas mesas;

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.mesas.db.executeUpdate("DELETE from mesas where ID='" + this.mesas.idMesa + "'");
        final Intent intent = new Intent();
        this.mesas.setResult(Activity.RESULT_OK, intent);
        this.mesas.finish();
    }

    DeleteMesaListener(mesas mesas) {
        this.mesas = mesas;
    }
}

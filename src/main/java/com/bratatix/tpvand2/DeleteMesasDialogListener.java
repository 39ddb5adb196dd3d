/*
 * A dialog button handler that deletes rows from the mesas table. It deletes every entry of the
 * screen's rows array whose column 1 is "1", using column 2 as the id, and then reloads the list
 * by calling reloadMesas with two empty strings.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DeleteMesasDialogListener implements DialogInterface.OnClickListener {
    final mesas_lista screen;

    DeleteMesasDialogListener(mesas_lista screen) {
        this.screen = screen;
    }

    /**
     * The which argument is ignored, so the deletion runs for any button this listener is attached
     * to.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        for (int i = 0; i < this.screen.rows.length; i++) {
            // Rows whose first column is null are skipped before column 1 is compared.
            if (this.screen.rows[i][0] != null && this.screen.rows[i][1].equals("1")) {
                mesas_lista.db.executeUpdate("DELETE from mesas where id='" + this.screen.rows[i][2] + "'");
            }
        }
        this.screen.reloadMesas("", "");
    }
}

/*
 * Creates a blank detallescomanda row and opens the detallecomanda activity to edit it.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class DetallesComandaClickListener implements View.OnClickListener {
    final detallescomanda owner;

    DetallesComandaClickListener(detallescomanda owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        String idInserted;

        // The remote store returns the new id as a string, while the SQLite path returns a long
        // that is converted, so both reach the intent in the same form.
        if (pendientes.remoteDb) {
            idInserted = detallescomanda.db.insertRecord("INSERT INTO detallescomanda (DETALLE)  values ('')");
        } else {
            long newId = detallescomanda.db.insertSqlite("INSERT INTO detallescomanda (DETALLE)  values ('')");
            idInserted = Long.valueOf(newId).toString();
        }

        Intent intent = new Intent(owner, detallecomanda.class);
        intent.putExtra("id_iva", idInserted);
        owner.startActivityForResult(intent, 0);
    }
}

/*
 * Inserts a new row into ivas with an empty DESCRIPCIO and passes the returned id as id_iva to the
 * iva activity, started for a result with request code 0.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class NewIvaClickListener implements View.OnClickListener {
    final ivas screen;

    NewIvaClickListener(ivas screen) {
        this.screen = screen;
    }

    public void onClick(View view) {
        String idIva = ivas.database.insert("INSERT INTO ivas (DESCRIPCIO)  values ('')");
        Intent intent = new Intent(this.screen, iva.class);
        intent.putExtra("id_iva", idIva);
        this.screen.startActivityForResult(intent, 0);
        // The changed flag is set as soon as the row is inserted, before the iva activity returns.
        AppUtils.dataChanged = true;
    }
}

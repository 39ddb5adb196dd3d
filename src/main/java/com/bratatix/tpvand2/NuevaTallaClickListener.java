/*
 * On click, inserts a tallas record with an empty NOMBRE and opens the talla screen for it. The id
 * returned by insertRecord is passed as the id_iva extra, and the screen is started for a result
 * with request code 0.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class NuevaTallaClickListener implements View.OnClickListener {
    final tallas scr;

    @Override
    public void onClick(View view) {
        String newId = tallas.database.insertRecord("INSERT INTO tallas (NOMBRE)  values ('')");
        Intent intent = new Intent(scr, talla.class);
        intent.putExtra("id_iva", newId);
        scr.startActivityForResult(intent, 0);
    }

    NuevaTallaClickListener(tallas scr) {
        this.scr = scr;
    }
}

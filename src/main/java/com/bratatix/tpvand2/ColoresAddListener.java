/*
 * Inserts a blank row into the colores table and opens the color editor for it. The new id is
 * passed under the key "id_iva", with request code 0.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ColoresAddListener implements View.OnClickListener {
    final colores owner;

    @Override
    public void onClick(View view) {
        String newId = colores.database.insertRecord("INSERT INTO colores (NOMBRE)  values ('')");
        Intent intent = new Intent(owner, color.class);
        intent.putExtra("id_iva", newId);
        owner.startActivityForResult(intent, 0);
    }

    ColoresAddListener(colores owner) {
        this.owner = owner;
    }
}

/*
 * Opens the talla screen for the tapped row of the static tallas.rows table, expecting a result
 * back.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TallaItemClickListener implements AdapterView.OnItemClickListener {
    final tallas owner;

    TallaItemClickListener(tallas owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with a null column 1 are ignored; column 2 is passed as "id_iva" with request code
        // 0.
        if (tallas.rows[position][1] != null) {
            String id_iva = tallas.rows[position][2];
            Intent intent = new Intent(owner, talla.class);
            intent.putExtra("id_iva", id_iva);
            owner.startActivityForResult(intent, 0);
        }
    }
}

/*
 * Opens the iva editor for a tapped row of the static ivas.rows table, using column 2 as the id.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ivas owner;

    ListItemClickListener(ivas owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose column 1 is null are not opened; position indexes rows directly, so the table
        // must follow the list order.
        if (ivas.rows[position][1] != null) {
            String idIva = ivas.rows[position][2];
            Intent intent = new Intent(owner, iva.class);
            intent.putExtra("id_iva", idIva);
            owner.startActivityForResult(intent, 0);
        }
    }
}

/*
 * Opens the puesto editor for the tapped row of the owner's rows table, passing the row's column 3
 * as "id_puesto" with request code 0. Rows whose column 1 is null do nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PuestoItemClickListener implements AdapterView.OnItemClickListener {
    final puestos owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.rows[position][1] != null) {
            String puestoId = owner.rows[position][3];
            Intent intent = new Intent(owner, puesto.class);
            intent.putExtra("id_puesto", puestoId);
            owner.startActivityForResult(intent, 0);
        }
    }

    PuestoItemClickListener(puestos owner) {
        this.owner = owner;
    }
}

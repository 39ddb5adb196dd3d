/*
 * On a long press, opens the fraccion screen for the pressed row with request code 0. Column 2 of
 * tablaFracciones is passed as "id_cliente" and column 0 as "of".
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FraccionLongClickListener implements AdapterView.OnItemLongClickListener {
    final fracciones owner;

    FraccionLongClickListener(fracciones owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            String idCliente = fracciones.tablaFracciones[position][2];

        Intent intent = new Intent(this.owner, fraccion.class);
        intent.putExtra("id_cliente", idCliente);
        intent.putExtra("of", fracciones.tablaFracciones[position][0]);
        this.owner.startActivityForResult(intent, 0);
        // Returning true consumes the long press, so no regular item click follows it.
        return true;


    }
}

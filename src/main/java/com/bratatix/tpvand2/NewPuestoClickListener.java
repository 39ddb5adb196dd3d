/*
 * Creates a puestos row with an empty name and opens the puesto editor for it.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class NewPuestoClickListener implements View.OnClickListener {
    NewPuestoClickListener(puestos activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        // The value returned by insertRecord is passed as id_puesto, and the editor is started
        // with request code 0.
        String mv = puestos.database.insertRecord("INSERT INTO puestos (NOMBRE)  values ('')");
        Intent myCuenta = new Intent(this.owner, puesto.class);
        myCuenta.putExtra("id_puesto", mv);
        this.owner.startActivityForResult(myCuenta, 0);
    }

    final puestos owner;
}

/*
 * Opens impresoraaux for the printer row tapped in the static impresorasaux.rows table, expecting
 * a result back.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PrinterItemClickListener2 implements AdapterView.OnItemClickListener {
    final impresorasaux owner;

    PrinterItemClickListener2(impresorasaux owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose column 1 is null are ignored; otherwise column 2 goes out as the "id_iva"
        // extra with request code 0.
        if (impresorasaux.rows[position][1] != null) {
            String id_iva = impresorasaux.rows[position][2];
            Intent intent = new Intent(owner, impresoraaux.class);
            intent.putExtra("id_iva", id_iva);
            owner.startActivityForResult(intent, 0);
        }
    }
}

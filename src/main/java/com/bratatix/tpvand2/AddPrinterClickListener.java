/*
 * Creates an empty printer record and opens it for editing. The new row's id goes to the
 * impresoraaux screen in the "id_iva" extra, with request code 0.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class AddPrinterClickListener implements View.OnClickListener {
    final impresorasaux owner;

    @Override
    public void onClick(View v) {
        String newId = Database.insertRecord("INSERT INTO impresoras (NOMBRE)  values ('')");
        Intent intent = new Intent(owner, impresoraaux.class);
        intent.putExtra("id_iva", newId);
        owner.startActivityForResult(intent, 0);
    }

    AddPrinterClickListener(impresorasaux owner) {
        this.owner = owner;
    }
}

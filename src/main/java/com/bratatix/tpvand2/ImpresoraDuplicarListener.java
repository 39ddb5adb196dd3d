/*
 * Duplicates the current printer on the impresoraaux screen. It inserts a blank printer row, makes
 * that new id the current printerId, appends " DUPL." to the name field, then calls savePrinter.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ImpresoraDuplicarListener implements View.OnClickListener {
    final impresoraaux owner;

    @Override
    public void onClick(View view) {
        owner.printerId = impresoraaux.db.insertRecord("INSERT INTO impresoras (NOMBRE)  values ('')");
        owner.nameDescField.setText(owner.nameDescField.getText().toString() + " DUPL.");
        owner.savePrinter();
    }

    ImpresoraDuplicarListener(impresoraaux owner) {
        this.owner = owner;
    }
}

/*
 * Deletes from art_barras every loaded barcode whose column 13 holds "1", one statement per row
 * keyed by the ID in column 0. It then reloads the list so it shows the result.
 */
package com.bratatix.tpvand2;

import android.view.View;

class BarcodeDeleteListener implements View.OnClickListener {
    final articulos_barras owner;

    BarcodeDeleteListener(articulos_barras owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        for (String[] barcode : owner.barcodes) {
            if ("1".equals(barcode[13])) {
                articulos_barras.database.executeDelete("delete from art_barras where ID=" + barcode[0]);
            }
        }
        owner.loadBarcodes();
    }

}

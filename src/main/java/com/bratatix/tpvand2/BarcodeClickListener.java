/*
 * Any click on the attached view makes the owning articulos_barras save its barcodes.
 */
package com.bratatix.tpvand2;

import android.view.View;

class BarcodeClickListener implements View.OnClickListener{
final articulos_barras owner;

BarcodeClickListener(final articulos_barras h) {
owner=h;	
}
@Override
public void onClick(View v) {
	owner.saveBarcodes();
}

}

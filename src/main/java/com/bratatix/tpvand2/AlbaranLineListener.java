/*
 * Relays a chosen unit, quantity and total to the owning albcpra as line number index; the product
 * argument itself is ignored.
 */
package com.bratatix.tpvand2;

import app.model.Product;
import app.model.UnitOfMeasure;

import payment.OnUnitSelectedListener;

class AlbaranLineListener implements OnUnitSelectedListener {

final int index;
final albcpra owner;
@Override
public void onUnitSelected(Product pd,
        UnitOfMeasure unit, double quantity, double total) {
	owner.addLine(index, unit, quantity, total);
}
AlbaranLineListener(final albcpra t, final int ind){
	owner=t;
	index=ind;
}


}

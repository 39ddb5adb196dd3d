/*
 * Adds one to the price in the line detail dialog, but only for users passing the CAMBIARPVP
 * access check.
 */
package com.bratatix.tpvand2;

import android.view.View;

class IncrementPriceListener implements View.OnClickListener{
final LineDetailDialog owner;

IncrementPriceListener(LineDetailDialog j) {
    owner=j;
}
@Override
public void onClick(View p1) {
    if (!Database.checkAccess(owner.context,"CAMBIARPVP"))return;
    String s = owner.priceEdit.getText().toString();
    if (s.equals("")) {
        owner.priceEdit.setText("1");
        return;
    }
    // Accepts a comma decimal: "2,5" becomes 3.5, while an empty field becomes 1.
    double d = Double.parseDouble(s.replace(",", "."));
    d=d+1d;
    owner.priceEdit.setText(""+d);
}
}

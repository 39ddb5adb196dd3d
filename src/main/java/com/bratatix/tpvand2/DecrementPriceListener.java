/*
 * Click handler that lowers the number in ButtonConfigDialog's orderField by 0.25 and writes the
 * result back, rounded to two decimals.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DecrementPriceListener implements View.OnClickListener {
    final ButtonConfigDialog owner;

    DecrementPriceListener(ButtonConfigDialog editor) {
        this.owner = editor;
    }

    public void onClick(View view) {
        Double valueOf = Double.valueOf(0.25d);
        // A comma is accepted as the decimal separator, so "2,5" parses as 2.5 and is written back
        // as 2.25.
        owner.orderField.setText(Double.toString(ButtonConfigDialog.roundDecimal(Double.parseDouble(owner.orderField.getText().toString().replace(",", ".")) - valueOf.doubleValue(), 2)));
    }
}

/*
 * Click handler that lowers the number in heightField by 0.05 and rounds it to two decimals. For
 * example, "2,00" is read as 2.00 and 1.95 is written back. A comma is replaced by a point before
 * parsing.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DecrementPriceClickListener implements View.OnClickListener {
    final ButtonConfigDialog owner;

    DecrementPriceClickListener(ButtonConfigDialog priceEditor) {
        this.owner = priceEditor;
    }

    @Override
    public void onClick(View view) { Double nuevoPrecio = ButtonConfigDialog.roundDecimal(Double.parseDouble(owner.heightField.getText().toString().replace(",", ".")) - 0.05, 2);
        owner.heightField.setText(nuevoPrecio.toString());
    }
}

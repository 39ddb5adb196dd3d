package com.bratatix.tpvand2;

import android.view.View;

class DecrementPriceClickListener implements View.OnClickListener {
    final PriceEditor owner;

    DecrementPriceClickListener(PriceEditor priceEditor) {
        this.owner = priceEditor;
    }

    /**
     * Lowers the value by 0.05 and rounds it to 2 decimals, accepting a comma as the separator.
     * For example, "1,20" becomes 1.15. Non-numeric text throws NumberFormatException.
     */
    @Override
    public void onClick(View view) { Double nuevoPrecio = PriceEditor.roundDecimal(Double.parseDouble(owner.heightField.getText().toString().replace(",", ".")) - 0.05, 2);
        owner.heightField.setText(nuevoPrecio.toString());
    }
}

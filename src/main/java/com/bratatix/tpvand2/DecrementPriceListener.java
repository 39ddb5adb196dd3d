package com.bratatix.tpvand2;

import android.view.View;

class DecrementPriceListener implements View.OnClickListener {
    final PriceEditor owner;

    DecrementPriceListener(PriceEditor editor) {
        this.owner = editor;
    }

    public void onClick(View view) {
        Double valueOf = Double.valueOf(0.25d);
        owner.orderField.setText(PriceEditor.roundDecimal(Double.valueOf(Double.parseDouble(owner.orderField.getText().toString().replace(",", ".")) - valueOf.doubleValue()), 2).toString());
    }
}

package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Removes the line breaks that a barcode scanner types after the code in the barcode field of
 * articulos.
 */
class NewlineStrippingWatcher implements TextWatcher {
    final articulos owner;
    NewlineStrippingWatcher(articulos owner) {
        this.owner = owner;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0) {
            // setText calls this watcher again, which then finds no line break.
            owner.barcodeField.setText(text.replace("\n", "").replace("\r", ""));
            owner.barcodeField.setSelection(owner.barcodeField.getText().length());
        }
    }
}

package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the VAT screen as edited (iva.dirty) when the type field changes. It is added after the
 * record is loaded, so loading does not fire it.
 */
class IvaTypeWatcher implements TextWatcher {
    final iva owner;

    IvaTypeWatcher(iva owner) {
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
        owner.dirty = true;
    }
}

package com.bratatix.tpvand2.activities.pedidos;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the reference or number field writes the header to the order.
 */
class CabeceraTextWatcher implements TextWatcher {
    final PedidosActivity activity;

    CabeceraTextWatcher(PedidosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.saveCabecera();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

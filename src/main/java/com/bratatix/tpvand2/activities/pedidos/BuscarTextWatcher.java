/*
 * Calls PedidosActivity.refreshSearch from onTextChanged, so it runs on every keystroke, paste or
 * setText of the watched field; the before and after callbacks are empty.
 */
package com.bratatix.tpvand2.activities.pedidos;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the search text refilters the article grid.
 */
class BuscarTextWatcher implements TextWatcher {
    final PedidosActivity activity;

    BuscarTextWatcher(PedidosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.refreshSearch();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Saves a stock row's limits after each edit of its minimum or maximum input.
 */
class StockLimitWatcher implements TextWatcher {

    final StockRowHolder holder;
    final ArticulosAdapter2 adapter;

    StockLimitWatcher(StockRowHolder holder, ArticulosAdapter2 adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        holder.save();
    }
}

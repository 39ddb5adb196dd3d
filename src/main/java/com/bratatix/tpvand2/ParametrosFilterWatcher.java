package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Name filter of the parameters screen: each edit reschedules the debounced list refresh.
 */
class ParametrosFilterWatcher implements TextWatcher {
    final ParametrosActivity activity;

    ParametrosFilterWatcher(ParametrosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.scheduleRefresh();
    }
}

/*
 * Calls TraspasosAlmacenesActivity.applySearchFilter from onTextChanged, so each edit of the
 * watched field, whether typed or set in code, reruns that method; the before and after callbacks
 * do nothing.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the note field writes it to the delivery note.
 */
class InvoiceNumberWatcher implements TextWatcher {
    final TraspasosAlmacenesActivity activity;

    InvoiceNumberWatcher(TraspasosAlmacenesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.applySearchFilter();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

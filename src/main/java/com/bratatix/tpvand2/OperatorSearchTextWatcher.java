package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The operator search field: every change reloads the operator grid with the names starting with
 * the text.
 */
class OperatorSearchTextWatcher implements TextWatcher {
    final OperatorSelectionDialog dialog;

    OperatorSearchTextWatcher(OperatorSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.cargarOperarios(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

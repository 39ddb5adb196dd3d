/*
 * Resets the operator dialog as soon as the text starts to change by hiding the error view and
 * showing the password view again. The other two TextWatcher callbacks do nothing.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FilterTextWatcher implements TextWatcher {
    final OperatorSelectionDialog dialog;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    FilterTextWatcher(OperatorSelectionDialog operatorSelectionDialog) {
        this.dialog = operatorSelectionDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.dialog.errorView.setVisibility(View.GONE);
        this.dialog.passwordView.setVisibility(View.VISIBLE);
    }
}

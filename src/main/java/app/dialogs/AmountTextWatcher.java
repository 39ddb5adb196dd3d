package app.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of the exact-amount field to the filter dialog, which turns commas into dots.
 */
class AmountTextWatcher implements TextWatcher {

    final FilterDialog dialog;

    AmountTextWatcher(FilterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.filterAmountInput(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

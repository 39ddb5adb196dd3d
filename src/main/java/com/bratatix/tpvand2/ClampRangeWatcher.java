/*
 * Text watcher that keeps the orderField of a ButtonConfigDialog within 1 to 199. It acts only
 * after each edit.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

class ClampRangeWatcher implements TextWatcher {

    final ButtonConfigDialog owner;

    ClampRangeWatcher(final ButtonConfigDialog owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // Empty text is allowed and left alone.
        if (editable.toString().isEmpty()) {
            return;
        }
        try {
            final double double1 = Double.parseDouble(editable.toString());
            // Values out of range are replaced by the nearest bound, e.g. 0 becomes 1 and 250
            // becomes 199. Values inside the range, including decimals such as 5.5, stay as typed.
            if (double1 < 1.0) {
                // Each setText fires this watcher again. The replacement text is in range or
                // empty, so the second pass changes nothing.
                owner.orderField.setText((CharSequence) "1");
            } else if (double1 > 199.0) {
                owner.orderField.setText((CharSequence) "199");
            }
            // Puts the cursor after the last character, including after a replacement.
            owner.orderField.setSelection(owner.orderField.getText().length());
        } catch (NumberFormatException ex) {
            owner.orderField.setText((CharSequence) "");
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
}

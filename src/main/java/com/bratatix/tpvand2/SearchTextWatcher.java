/*
 * Reacts to each edit of the clients search text by calling refreshList with an empty string; any
 * exception from the refresh is caught and ignored.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final clientes owner;

    SearchTextWatcher(clientes owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            this.owner.refreshList("");
        } catch (Exception ex) {
            ex.toString();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

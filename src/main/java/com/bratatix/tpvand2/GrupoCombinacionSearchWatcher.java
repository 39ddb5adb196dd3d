/*
 * Ties reloadLists to edits of the search field. Only afterTextChanged acts, so each completed
 * change, including one that clears the field, causes exactly one reload.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reloads the combination group's article lists as the search text changes.
 */
class GrupoCombinacionSearchWatcher implements TextWatcher {
    final grupo_combinacion owner;

    GrupoCombinacionSearchWatcher(grupo_combinacion owner) {
        this.owner = owner;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        owner.reloadLists();
    }
}

package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

import app.ui2.Logger2;

import java.sql.SQLException;

/**
 * Reloads the combination lists of articulos as the search text changes, so the available
 * articles are those whose description holds the text.
 */
class ArticulosSearchWatcher implements TextWatcher {
    final articulos owner;
    ArticulosSearchWatcher(articulos owner) {
        this.owner = owner;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    @Override
    public void afterTextChanged(Editable s) {
        try {
            owner.loadCombinations();
        } catch (SQLException exception) {
            Logger2.error("Error cargando combinados2", exception);
        }
    }
}

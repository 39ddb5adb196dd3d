/*
 * Mirrors the first price field into the other four: after each committed edit of the watched
 * field, pvp2 through pvp5 receive pvp1's text.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

class ArticulosBarrasTextWatcher implements TextWatcher {
    final articulos_barras articulosBarras;

    ArticulosBarrasTextWatcher(articulos_barras activity) {
        this.articulosBarras = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // afterTextChanged sees the final text, so typing 2.50 in pvp1 leaves 2.50 in all five
        // fields.
        articulosBarras.pvp2.setText(articulosBarras.pvp1.getText());
        articulosBarras.pvp3.setText(articulosBarras.pvp1.getText());
        articulosBarras.pvp4.setText(articulosBarras.pvp1.getText());
        articulosBarras.pvp5.setText(articulosBarras.pvp1.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}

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
        articulosBarras.price2Field.setText(articulosBarras.price1Field.getText());
        articulosBarras.price3Field.setText(articulosBarras.price1Field.getText());
        articulosBarras.price4Field.setText(articulosBarras.price1Field.getText());
        articulosBarras.price5Field.setText(articulosBarras.price1Field.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}

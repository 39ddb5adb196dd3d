package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

import logging.Logger2;

import reporting.ErrorReporter;

import java.sql.SQLException;

class ArticulosItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final articulos articulos;

    ArticulosItemSelectedListener(articulos activity) {
        this.articulos = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            articulos.loadCombinations();
        } catch (SQLException exception) {
            Logger2.e("Error cargando combinados2", exception);
            ErrorReporter.report("Error cargando combinados: " + exception.toString());
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

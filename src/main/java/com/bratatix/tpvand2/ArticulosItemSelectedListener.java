/*
 * Reloads the articulos combinations whenever the watched selection changes, catching any
 * SQLException and logging it rather than letting it escape the callback.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

import app.ui2.Logger2;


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
            // The failure is logged twice, once with the exception object and once as text, and
            // nothing is retried.
            Logger2.error("Error cargando combinados2", exception);
            Logger2.error("Error cargando combinados: " + exception.toString());
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

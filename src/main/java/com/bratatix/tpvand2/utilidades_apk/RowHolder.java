package com.bratatix.tpvand2.utilidades_apk;

import android.widget.TextView;

/**
 * Cells of one SHOW TABLE STATUS row (layout filasclientes), kept in the row view's tag.
 */
class RowHolder {
    final TableStatusAdapter adapter;
    TextView nombre;
    TextView motor;
    TextView filas;
    TextView collation;
    TextView autoIncrement;
    TextView estado;

    RowHolder(TableStatusAdapter adapter) {
        this.adapter = adapter;
    }
}

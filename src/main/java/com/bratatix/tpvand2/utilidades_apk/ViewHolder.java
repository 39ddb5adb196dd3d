package com.bratatix.tpvand2.utilidades_apk;

import android.widget.TextView;

/**
 * Cells of one row of corregir_fechas (layout filas_corregir_fechas), kept in the row view's tag.
 */
class ViewHolder {
    final FechasAdapter adapter;
    TextView nParte;
    TextView hora;
    TextView numero;
    TextView sala;
    TextView mesa;
    TextView cliente;
    TextView puesto;
    TextView importe;
    TextView codIva;
    TextView totalIva;
    TextView baseImponible;
    TextView cuota;
    TextView tipo;

    ViewHolder(FechasAdapter adapter) {
        this.adapter = adapter;
    }
}

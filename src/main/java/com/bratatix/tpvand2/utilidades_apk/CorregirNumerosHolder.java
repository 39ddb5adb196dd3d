package com.bratatix.tpvand2.utilidades_apk;

import android.widget.TextView;

/**
 * Cells of one row of corregir_numeros (layout filas_corregir_fechas), kept in the row view's tag.
 */
class CorregirNumerosHolder {
	final CorregirFechasAdapter adapter;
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
	TextView base;
	TextView cuota;
	TextView tipo;

	CorregirNumerosHolder(CorregirFechasAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Mirrors a checkbox into column 1 of row posicion of the static detallescomanda.rows table,
 * writing "1" when checked and "0" when unchecked; the row is fixed when the listener is built.
 */
package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class ComandaCheckListener implements CompoundButton.OnCheckedChangeListener {
	final DetallesComandaAdapter adaptador;
	final int posicion;

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked)
			detallescomanda.rows[posicion][1] = "1";
		else
			detallescomanda.rows[posicion][1] = "0";
	}

	ComandaCheckListener(DetallesComandaAdapter adaptador, int posicion) {
		this.adaptador = adaptador;
		this.posicion = posicion;
	}
}

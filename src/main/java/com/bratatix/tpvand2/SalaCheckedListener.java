package com.bratatix.tpvand2;

import android.widget.CompoundButton;

class SalaCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SalasListaAdapter adaptador;
	final int posicion;

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Stores the check state as "1" or "0" in column 1 of row posicion of salas_lista.filas.
		if (isChecked)
			adaptador.salasLista.filas[posicion][1] = "1";
		else
			adaptador.salasLista.filas[posicion][1] = "0";
	}

	SalaCheckedListener(SalasListaAdapter adaptador, int posicion) {
		this.adaptador = adaptador;
		this.posicion = posicion;
	}
}

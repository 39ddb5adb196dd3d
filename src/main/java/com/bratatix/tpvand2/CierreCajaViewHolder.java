package com.bratatix.tpvand2;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one CierreCajaAdapter row (a ticket of the closing) and the row they show.
 */
class CierreCajaViewHolder {
	TextView horaView;
	TextView numeroView;
	TextView salaView;
	TextView mesaView;
	TextView conceptoView;
	TextView nomClienteView;
	TextView operarioView;
	TextView puestoView;
	TextView idCobroView;
	TextView importeView;
	LinearLayout formasCobroHolder;
	CierreCajaData row;
	final CierreCajaAdapter owner;

	CierreCajaViewHolder(CierreCajaAdapter owner) {
		this.owner = owner;
	}
}

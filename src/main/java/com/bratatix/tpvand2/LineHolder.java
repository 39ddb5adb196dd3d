package com.bratatix.tpvand2;

/**
 * Holds one text value and its owning traspasos_cuentas.
 */
class LineHolder {
	final traspasos_cuentas owner;
	String text;

	LineHolder(traspasos_cuentas owner) {
		this.owner = owner;
	}
}

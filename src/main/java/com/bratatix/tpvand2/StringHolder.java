package com.bratatix.tpvand2;

/**
 * Holds one text value and its owning traspasos_cuentas (a zone, account or table name).
 */
class StringHolder {
	final traspasos_cuentas owner;
	String value = "";

	StringHolder(traspasos_cuentas owner) {
		this.owner = owner;
	}
}

/*
 * Receives a text result together with a boolean dialog type flag.
 */
package com.bratatix.tpvand2;

public interface ResultadoCallback {
	void onResultado(String texto, boolean dialogType);
}

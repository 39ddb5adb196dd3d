/*
 * Receives a result string together with a boolean and two int values.
 */
package com.bratatix.tpvand2;

public interface ResultCallback2 {
	public void onResult(String result, boolean impresion, int impresoraMesa, int impresoraBarra);
}

/*
 * Callback interface that returns four strings: nombre, importe, ppc and ls.
 */
package com.bratatix.tpvand2;

public interface ResultCallback4{
	void onDateTimeSelected(String nombre,String importe,String ppc,String ls);
}

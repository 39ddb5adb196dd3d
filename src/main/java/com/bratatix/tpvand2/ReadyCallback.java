/*
 * Single-method callback interface whose ready method takes no arguments and returns nothing.
 */
package com.bratatix.tpvand2;

public interface ReadyCallback {

	void ready();
}

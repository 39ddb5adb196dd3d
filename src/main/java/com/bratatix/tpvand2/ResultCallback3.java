/*
 * Callback interface that delivers an integer code, a success flag and a message in a single call.
 */
package com.bratatix.tpvand2;

public interface ResultCallback3 {

	void onResult(int code, boolean ok, String message);
}

/*
 * Single-method callback that delivers two strings together in one call.
 */
package com.bratatix.tpvand2;

public interface StringPairCallback {
   void onResult(String first, String second);
}

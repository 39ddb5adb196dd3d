/*
 * Single-method callback that delivers six string values in one call.
 */
package com.bratatix.tpvand2;

public interface OnSubmitListener {
    void onSubmit(String value1, String value2, String value3, String value4, String value5, String value6);
}

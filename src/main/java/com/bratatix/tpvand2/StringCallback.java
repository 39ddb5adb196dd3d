/*
 * Callback that hands a single selected String back to its caller.
 */
package com.bratatix.tpvand2;

public interface StringCallback {
    void onSelected(String value);
}

package com.bratatix.tpvand2;

/**
 * Single-method listener that returns a chosen string together with its request code.
 */
public interface SelectionCallback {

    /**
     * Notifies the caller that a value was selected.
     * @param value the selected value
     * @param requestCode the request code
     */
    void onValueSelected(String value, int requestCode);
}

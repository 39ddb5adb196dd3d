package com.bratatix.tpvand2;

public interface SelectionCallback2 {
    /**
     * Reports the chosen id and value together with the caller's request code.
     */
    void onSelected(int requestCode, String id, String value);
}

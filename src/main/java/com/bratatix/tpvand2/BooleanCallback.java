package com.bratatix.tpvand2;

/**
 * Callback that passes a boolean result back to the caller
 */
public interface BooleanCallback {
    void onResult(boolean newValue);
}

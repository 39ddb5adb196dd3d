package com.bratatix.cajonaut.remote;

/**
 * Receives the answer of a call to the cash drawer app.
 */
public interface RemoteCallback<T> {
    void onResult(T result);
}

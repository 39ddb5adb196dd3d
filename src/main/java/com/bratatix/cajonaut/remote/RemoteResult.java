package com.bratatix.cajonaut.remote;

import com.bratatix.cajonaut.error.DrawerError;

/**
 * Outcome of a call to the cash drawer app: the error, or null when it went well.
 */
public class RemoteResult {
    private final DrawerError error;

    public RemoteResult(DrawerError error) {
        this.error = error;
    }

    public DrawerError getError() {
        return error;
    }
}

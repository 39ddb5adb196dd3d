package com.bratatix.cajonaut.error;

/**
 * The cash drawer could not be reached; the description carries the connection error.
 */
public class DrawerConnectionFailedError extends DrawerError {
    public DrawerConnectionFailedError(String description) {
        super(description);
    }
}

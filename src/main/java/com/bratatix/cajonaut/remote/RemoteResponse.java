package com.bratatix.cajonaut.remote;

import com.bratatix.cajonaut.error.DrawerError;

/**
 * A RemoteResult that answers a request made to the cash drawer app.
 */
public class RemoteResponse extends RemoteResult {
    public RemoteResponse(DrawerError error) {
        super(error);
    }
}

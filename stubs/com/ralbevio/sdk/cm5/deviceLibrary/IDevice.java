/*
 * Stand-in for com.ralbevio.sdk.cm5.deviceLibrary.IDevice, the base of the devices of the CM5
 * device SDK (vendor, over native code, not served by any registry). Only the members the project
 * calls.
 */
package com.ralbevio.sdk.cm5.deviceLibrary;

import android.content.Context;

public abstract class IDevice {
    protected final Context context;

    public IDevice(Context context) {
        this.context = context;
    }
}

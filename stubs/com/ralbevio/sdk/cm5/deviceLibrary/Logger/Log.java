/*
 * Stand-in for the logger of the CM5 device SDK (vendor, over native code, not served by any
 * registry). Only the members the project calls. It writes to the platform log.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.Logger;

public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}

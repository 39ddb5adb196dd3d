/*
 * Stand-in for the beeper of the CM5 device SDK (vendor, over native code, not served by any
 * registry). Only the members the project calls. With no CM5 here, a beep makes no sound.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.Beeper;

import android.content.Context;

public class Beeper {
    public Beeper(Context context) {
    }

    public void beep(int millis) {
    }
}

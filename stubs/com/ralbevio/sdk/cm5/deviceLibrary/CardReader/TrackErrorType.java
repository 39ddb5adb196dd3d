/*
 * Stand-in for the magnetic track error type of the CM5 device SDK (vendor, over native code, not
 * served by any registry). Only the members the project calls. No constant is called by the
 * project, so none is named here.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.CardReader;

public enum TrackErrorType {
    ;

    private final int code;

    TrackErrorType(int code) {
        this.code = code;
    }

    public int getErrorType() {
        return code;
    }

    public static TrackErrorType get(int code) {
        for (TrackErrorType value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}

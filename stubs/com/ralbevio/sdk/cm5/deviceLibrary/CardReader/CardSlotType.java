/*
 * Stand-in for the card slot type (its code goes to the native reader) of the CM5 device SDK
 * (vendor, over native code, not served by any registry). Only the members the project calls. No
 * constant is called by the project, so none is named here.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.CardReader;

public enum CardSlotType {
    ;

    private final int code;

    CardSlotType(int code) {
        this.code = code;
    }

    public int getType() {
        return code;
    }

    public static CardSlotType get(int code) {
        for (CardSlotType value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}

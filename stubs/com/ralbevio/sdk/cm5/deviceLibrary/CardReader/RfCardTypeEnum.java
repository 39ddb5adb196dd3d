/*
 * Stand-in for the contactless card type (declared in the native numbering) of the CM5 device SDK
 * (vendor, over native code, not served by any registry). Only the members the project calls. No
 * constant is called by the project, so none is named here.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.CardReader;

public enum RfCardTypeEnum {
    ;

    private final int code;

    RfCardTypeEnum(int code) {
        this.code = code;
    }

    public int getCardType() {
        return code;
    }

    public static RfCardTypeEnum get(int code) {
        for (RfCardTypeEnum value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}

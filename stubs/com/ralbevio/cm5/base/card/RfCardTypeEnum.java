/*
 * Stand-in for the contactless card type of the base card info of the CM5 device SDK (vendor, over
 * native code, not served by any registry). Only the members the project calls. No constant is
 * called by the project, so none is named here.
 */
package com.ralbevio.cm5.base.card;

public enum RfCardTypeEnum {
    ;

    private final int code;

    RfCardTypeEnum(int code) {
        this.code = code;
    }

    public int getCardType() {
        return code;
    }

}

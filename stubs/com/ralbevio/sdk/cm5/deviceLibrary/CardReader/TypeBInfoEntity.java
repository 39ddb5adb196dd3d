/*
 * Stand-in for the type B contactless info asked of the reader of the CM5 device SDK (vendor, over
 * native code, not served by any registry). Only the members the project calls.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.CardReader;

public class TypeBInfoEntity {
    private byte[] atqb;
    private byte[] attrResp;

    public byte[] getAtqb() {
        return atqb;
    }

    public void setAtqb(byte[] atqb) {
        this.atqb = atqb;
    }

    public byte[] getAttrResp() {
        return attrResp;
    }

    public void setAttrResp(byte[] attrResp) {
        this.attrResp = attrResp;
    }
}

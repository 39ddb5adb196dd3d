/*
 * Stand-in for the type A contactless info asked of the reader of the CM5 device SDK (vendor, over
 * native code, not served by any registry). Only the members the project calls.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.CardReader;

public class TypeAInfoEntity {
    private byte[] atqa;
    private byte sak;
    private byte[] uid;
    private byte[] ats;

    public byte[] getAtqa() {
        return atqa;
    }

    public void setAtqa(byte[] atqa) {
        this.atqa = atqa;
    }

    public byte getSak() {
        return sak;
    }

    public void setSak(byte sak) {
        this.sak = sak;
    }

    public byte[] getUid() {
        return uid;
    }

    public void setUid(byte[] uid) {
        this.uid = uid;
    }

    public byte[] getAts() {
        return ats;
    }

    public void setAts(byte[] ats) {
        this.ats = ats;
    }
}

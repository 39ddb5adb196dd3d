/*
 * Stand-in for the type A contactless details of a read card of the CM5 device SDK (vendor, over
 * native code, not served by any registry). Only the members the project calls.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.CardReader;

public class PiccAInfo {
    private byte[] atqa;
    private byte sak;
    private byte[] uid;
    private int uidLength;
    private byte[] ats;
    private int atsLength;

    public void setAtqa(byte[] atqa) {
        this.atqa = atqa;
    }

    public void setSak(byte sak) {
        this.sak = sak;
    }

    public void setUid(byte[] uid) {
        this.uid = uid;
    }

    public void setUidLength(int uidLength) {
        this.uidLength = uidLength;
    }

    public void setAts(byte[] ats) {
        this.ats = ats;
    }

    public void setAtsLength(int atsLength) {
        this.atsLength = atsLength;
    }
}

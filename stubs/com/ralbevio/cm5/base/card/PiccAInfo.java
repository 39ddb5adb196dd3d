/*
 * Stand-in for the type A contactless details inside the base card info of the CM5 device SDK
 * (vendor, over native code, not served by any registry). Only the members the project calls.
 */
package com.ralbevio.cm5.base.card;

import java.io.Serializable;

public class PiccAInfo implements Serializable {
    private byte[] atqa;
    private byte sak;
    private byte[] uid;
    private int uidLength;
    private byte[] ats;
    private int atsLength;

    public byte[] getAtqa() {
        return atqa;
    }

    public byte getSak() {
        return sak;
    }

    public byte[] getUid() {
        return uid;
    }

    public int getUidLength() {
        return uidLength;
    }

    public byte[] getAts() {
        return ats;
    }

    public int getAtsLength() {
        return atsLength;
    }
}

/*
 * Stand-in for the type A contactless info exchanged with the native reader of the CM5 device SDK
 * (vendor, over native code, not served by any registry). Only the members the project calls. It
 * travels as the hex text of its serialized form (SerializationUtils), which the native call
 * rewrites in place.
 */
package com.ralbevio.cm5.base.card;

import com.ralbevio.cm5.base.utils.SerializationUtils;

import java.io.Serializable;

public class TypeAInfo implements Serializable {
    private byte[] atqa;
    private byte sak;
    private byte[] uid;
    private byte[] ats;

    public TypeAInfo(byte[] atqa, byte sak, byte[] uid, byte[] ats) {
        this.atqa = atqa;
        this.sak = sak;
        this.uid = uid;
        this.ats = ats;
    }

    public String serialize() {
        try {
            return SerializationUtils.serializeObject(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void deserialize(String text) {
        try {
            TypeAInfo info = (TypeAInfo) SerializationUtils.deserializeObject(text);
            atqa = info.atqa;
            sak = info.sak;
            uid = info.uid;
            ats = info.ats;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] getAtqa() {
        return atqa;
    }

    public byte getSak() {
        return sak;
    }

    public byte[] getUid() {
        return uid;
    }

    public byte[] getAts() {
        return ats;
    }
}

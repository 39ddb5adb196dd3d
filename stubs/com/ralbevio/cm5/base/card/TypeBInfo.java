/*
 * Stand-in for the type B contactless info exchanged with the native reader of the CM5 device SDK
 * (vendor, over native code, not served by any registry). Only the members the project calls. It
 * travels as the hex text of its serialized form (SerializationUtils), which the native call
 * rewrites in place.
 */
package com.ralbevio.cm5.base.card;

import com.ralbevio.cm5.base.utils.SerializationUtils;

import java.io.Serializable;

public class TypeBInfo implements Serializable {
    private byte[] atqb;
    private byte[] attrResp;

    public TypeBInfo(byte[] atqb, byte[] attrResp) {
        this.atqb = atqb;
        this.attrResp = attrResp;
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
            TypeBInfo info = (TypeBInfo) SerializationUtils.deserializeObject(text);
            atqb = info.atqb;
            attrResp = info.attrResp;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] getAtqb() {
        return atqb;
    }

    public byte[] getAttrResp() {
        return attrResp;
    }
}

package com.bratatix.tpvand2.selriren.api;

/**
 * A product of the property that postings are charged as; matched by code.
 */
public class Service {
    public String id;
    public String code;
    public String name;
}

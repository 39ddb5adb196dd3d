package com.bratatix.tpvand2.selriren.api;

import java.util.List;

/**
 * One page of the property's services.
 */
public class GetServiceListResponse {
    public List<Service> list;
    public int total;
}

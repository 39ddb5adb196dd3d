package com.bratatix.tpvand2.selriren.api;

import java.util.List;

/**
 * One page of the folios a ticket can be charged to.
 */
public class GetFolioListPosResponse {
    public List<Folio> list;
    public int total;
}

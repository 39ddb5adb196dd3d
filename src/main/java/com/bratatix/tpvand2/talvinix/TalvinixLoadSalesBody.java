/*
 * Top-level sales upload payload: terminal identifiers plus a ticket list that starts out empty.
 */
package com.bratatix.tpvand2.talvinix;

import java.util.ArrayList;
import java.util.List;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TalvinixLoadSalesBody {
    public String terminal;
    public String codeTerminal;

    public List<TalvinixTicket> tickets = new ArrayList<TalvinixTicket>();
}

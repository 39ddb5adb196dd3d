/*
 * One ticket in the sales payload, carrying its dates as strings, reference, zone, table, guest
 * count and item lines.
 */
package com.bratatix.tpvand2.talvinix;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.FastDateFormat;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TalvinixTicket {
    public String dateStart;
    public String date;
    public String reference;
    public String zone;
    public String table;
    public int pax;

    public List<TalvinixTicketItem> lines = new ArrayList<TalvinixTicketItem>();

    private static final FastDateFormat DATE_BUSINESS_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    /**
     * Formats with the shared FastDateFormat, which is thread-safe, as yyyy-MM-dd HH:mm:ss in the
     * default time zone.
     */
    public static String toDateBusiness(Date date) {
        return DATE_BUSINESS_FORMAT.format(date);
    }
}

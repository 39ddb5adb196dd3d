/*
 * One payment on a ticket: a method name and the amount paid.
 */
package com.bratatix.tpvand2.talvinix;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TalvinixTicketPayment {
    public String method;

    public double amount;
}

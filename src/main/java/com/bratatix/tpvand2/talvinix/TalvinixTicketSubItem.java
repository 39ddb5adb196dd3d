/*
 * Modifier attached to a ticket item, with the item's pricing, tax and PLU fields but no type,
 * pack data or nested modifiers.
 */
package com.bratatix.tpvand2.talvinix;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TalvinixTicketSubItem {
    public String category;
    public String name;
    public String quantity;

    public double tax;
    public String taxIncluded;
    public double pricePLUNet;

    public String PLU;
    public String fractionName;
    public String subcategory;
    public int vatPercentage;
    public double fractionQty;

    public int discountPercentage;
}

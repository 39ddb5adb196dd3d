/*
 * One ticket line in the sales payload. It carries category, PLU, pricing and tax data, pack flags
 * and nested modifiers. Quantity and the yes/no style fields are kept as strings.
 */
package com.bratatix.tpvand2.talvinix;

import java.util.ArrayList;
import java.util.List;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TalvinixTicketItem {
    /**
     * Allowed values for the type field; note that the personal-consumption value contains a
     * space.
     */
    public static final String ITEM_TYPE_SALE = "SALE";
    public static final String ITEM_TYPE_CANCEL = "CANCEL";
    public static final String ITEM_TYPE_PROMOTION = "PROMOTION";
    public static final String ITEM_TYPE_DISCOUNT = "DISCOUNT";
    public static final String ITEM_TYPE_PERSONAL_CONSUMPTION = "PERSONAL CONSUMPTION";

    public String type;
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

    public String isPack;
    public String isMainOfPack;
    public int packId;

    public List<TalvinixTicketSubItem> modifiers = new ArrayList<TalvinixTicketSubItem>();

    public int discountPercentage;
}

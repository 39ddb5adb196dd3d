/*
 * Summarizes a transaction's amounts for one currency as deposited, dispensed and transferred
 * totals. Each total is a nullable Double that stays null when absent.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransactionTotals {
    
    @SerializedName("currency")
    public String currency;

    @SerializedName("deposited")
    public Double deposited;

    @SerializedName("dispensed")
    public Double dispensed;

    @SerializedName("transfered")
    public Double transfered;

}

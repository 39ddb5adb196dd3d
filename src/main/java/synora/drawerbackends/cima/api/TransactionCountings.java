/*
 * Groups a transaction's counted cash into three lists, one each for what was deposited, dispensed
 * and transferred.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransactionCountings {


    @SerializedName("deposited")
    public List<CashCount> deposited;
    
    @SerializedName("dispensed")
    public List<CashCount> dispensed;
    
    @SerializedName("transfered")
    public List<CashCount> transfered;

}

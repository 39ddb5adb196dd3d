/*
 * Holds one transaction record as Gson reads it: id, timestamp as a raw string, user, type, totals
 * per currency, stock content before and after, the detailed countings, operation-specific extra
 * data and a reference string. The type field goes through TransactionTypeEnum$Adapter, so an
 * unrecognized type string makes the whole record fail to parse.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransactionResponse {


    @SerializedName("id")
    public Integer id;
    
    @SerializedName("timestamp")
    public String timestamp;
    
    @SerializedName("username")
    public String username;
    
    @SerializedName("type")
    public TransactionTypeEnum type;
    
    @SerializedName("totals")
    public List<TransactionTotals> totals;
    
    @SerializedName("contentBefore")
    public DeviceContentByStock contentBefore;
    
    @SerializedName("countings")
    public TransactionCountings countings;
    
    @SerializedName("contentAfter")
    public DeviceContentByStock contentAfter;
    
    @SerializedName("extraData")
    public TransactionResponseExtraData extraData;
    
    @SerializedName("transactionReference")
    public String transactionReference;

}

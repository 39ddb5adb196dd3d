/*
 * Carries a refill operation's progress as Gson reads it: overall status, error description, the
 * cash counted so far and the deposit state. Any field missing from the JSON stays null.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class RefillOperationStatus {

    
    @SerializedName("status")
    public OperationStatusEnum status;
    
    @SerializedName("errorDescription")
    public ErrorCode errorDescription;
    
    @SerializedName("counting")
    public List<CashCount> counting;
    
    @SerializedName("depositStatus")
    public DepositStatus depositStatus;

}

/*
 * Reports a transfer operation's overall status, error description and counted cash, with the same
 * shape as the all-but-kit variant.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransferOperationStatus {


    @SerializedName("status")
    public OperationStatusEnum status;
    
    @SerializedName("errorDescription")
    public ErrorCode errorDescription;
    
    @SerializedName("counting")
    public List<CashCount> counting;

}

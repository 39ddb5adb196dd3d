/*
 * Reports the progress of a transfer-all-but-kit operation: overall status, an error description
 * and the cash counted so far. Each field is null when absent from the JSON.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransferAllButKitOperationStatus {


    @SerializedName("status")
    public OperationStatusEnum status;
    
    @SerializedName("errorDescription")
    public ErrorCode errorDescription;
    
    @SerializedName("counting")
    public List<CashCount> counting;

}

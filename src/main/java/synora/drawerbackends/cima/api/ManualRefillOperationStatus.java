/*
 * Gson-mapped status of a manual refill: the refill step, the overall operation state and an
 * ErrorCode, each decoded through its enum's adapter or labels.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class ManualRefillOperationStatus {

    @SerializedName("manualRefillStatus")
    public ManualRefillStatusEnum manualRefillStatus;

    @SerializedName("status")
    public OperationStatusEnum status;

    @SerializedName("errorDescription")
    public ErrorCode errorDescription;

}

/*
 * Gson-mapped status of an empty-to operation, holding counts of emptied items, the operation
 * state and an ErrorCode; unlike the empty-out form it carries no dispense progress.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class EmptyToOperationStatus {
    /**
     * Counting indicating the movements of emptied items
     */
    @SerializedName("counting")
    public List<CashCount> counting;
    @SerializedName("status")
    public OperationStatusEnum status;
    @SerializedName("errorDescription")
    public ErrorCode errorDescription;
}

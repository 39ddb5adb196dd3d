/*
 * Gson-mapped status of an empty-out operation: item counts, overall state, dispense progress and
 * an error code, each null if absent.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class EmptyOutOperationStatus {
    /**
     * Counting indicating the movements of emptied out items
     */
    @SerializedName("counting")
    public List<CashCount> counting;

    @SerializedName("status")
    public OperationStatusEnum status;

    @SerializedName("dispenseStatus")
    public DispenseStatus dispenseStatus;

    /**
     * Holds an ErrorCode constant, not text; the readable message comes from getDescription().
     */
    @SerializedName("errorDescription")
    public ErrorCode errorDescription;
}

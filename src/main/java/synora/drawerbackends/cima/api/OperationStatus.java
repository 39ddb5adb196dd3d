/*
 * Minimal Gson-mapped operation result: the overall state plus an ErrorCode naming what went
 * wrong.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class OperationStatus {
    /**
     * The status of the operation.
     */
    @SerializedName("status")
    public OperationStatusEnum status;

    @SerializedName("errorDescription")
    public ErrorCode errorDescription;
}

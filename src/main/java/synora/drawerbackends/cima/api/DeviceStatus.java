package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * Every field is boxed or a reference, so any may be null when omitted. Check blockingError and
 * inspectionRequired for null before unboxing. errorCode is numeric, unlike
 * ModuleStatus.deviceErrorCode.
 */
@NoProguard
public class DeviceStatus {
    /**
     * The device global status.
     */
    @SerializedName("globalStatus")
    public DeviceGlobalStatusEnum globalStatus;

    /**
     * The error occurred (if present).
     */
    @SerializedName("errorCode")
    public Integer errorCode;

    /**
     * Tells if blocking error occurred
     */
    @SerializedName("blockingError")
    public Boolean blockingError;

    /**
     * Stocks status
     */
    @SerializedName("stocksStatus")
    public List<StockStatus> stocksStatus;

    /**
     * Safe doors status
     */
    @SerializedName("safeDoors")
    public List<DoorStatus> safeDoors;

    /**
     * Coins module status
     */
    @SerializedName("coinsModuleStatus")
    public CoinsModuleStatus coinsModuleStatus;

    /**
     * Banknotes module status
     */
    @SerializedName("banknotesModuleStatus")
    public ModuleStatus banknotesModuleStatus;

    /**
     * Shows when inspection is required
     */
    @SerializedName("inspectionRequired")
    public Boolean inspectionRequired;
}

package synora.drawerbackends.cima.api;

import java.util.Map;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * operationsAvailability is keyed by the raw operation name string. Map.get returns null for a key
 * the device did not send.
 */
@NoProguard
public class DeviceStatusResponse {
    /**
     * Device's general status
     */
    @SerializedName("deviceStatus")
    public DeviceStatus deviceStatus;

    /**
     * Operations' enabling status
     */
    @SerializedName("operationsAvailability")
    public Map<String, OperationAvailabilityEnum> operationsAvailability;

    /**
     * URL of the GIF to guide the resolution of the error occurred.
     */
    @SerializedName("resolutionGifURL")
    public String resolutionGifURL;

}

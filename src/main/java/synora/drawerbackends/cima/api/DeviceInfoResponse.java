/*
 * Top-level Gson body combining API version information with the device description; either part
 * is null when absent from the JSON.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class DeviceInfoResponse {
    /**
     * API version information
     */
    @SerializedName("api")
    public ApiVersionInfo api;

    /**
     * Device info
     */
    @SerializedName("device")
    public DeviceInfo device;
}

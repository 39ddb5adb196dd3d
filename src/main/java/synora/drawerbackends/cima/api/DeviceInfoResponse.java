package synora.drawerbackends.cima.api;

import annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * Both parts are null when the reply omits them.
 */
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

package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * Both fields are references, so each is null when the device leaves it out of the reply.
 */
@NoProguard
public class DeviceCountingResponse {
    /**
     * Counting by module type
     */
    @SerializedName("counting")
    public List<DeviceCountingDetail> counting;

    /**
     * Indicates whether the response is a partial response of the whole possible
     * counting
     */
    @SerializedName("isPartial")
    public Boolean isPartial;
}

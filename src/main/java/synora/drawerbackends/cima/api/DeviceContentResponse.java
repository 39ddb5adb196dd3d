package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * The boxed isPartial is null when the field is absent, so unboxing it directly would throw.
 */
@NoProguard
public class DeviceContentResponse {
    /**
     * List of stock contents
     */
    @SerializedName("deviceContent")
    public List<DeviceContentDetail> deviceContent;

    /**
     * Indicates whether the response is a partial response of the whole possible content
     */
    @SerializedName("isPartial")
    public Boolean isPartial;
}

/*
 * Gson-mapped body holding per-stock content details plus an isPartial flag; the boxed fields stay
 * null when the JSON omits them.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class DeviceContentByStock {
    @SerializedName("deviceContent")
    public List<DeviceContentDetail> deviceContent;

    @SerializedName("isPartial")
    public Boolean isPartial;
}

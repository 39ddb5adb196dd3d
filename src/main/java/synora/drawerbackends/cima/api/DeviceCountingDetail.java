/*
 * Groups a list of cash counts under one CountingType; both fields are set by Gson and may be
 * null.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class DeviceCountingDetail {
    @SerializedName("type")
    public CountingType type;

    @SerializedName("counting")
    public List<CashCount> counting;
}

/*
 * Pairs one stock index with the cash counts it holds; Gson leaves either field null if the JSON
 * omits it.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class DeviceContentDetail {
    @SerializedName("stockIndex")
    public Integer stockIndex;

    @SerializedName("content")
    public List<CashCount> content;
}

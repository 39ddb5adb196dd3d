/*
 * Gson-mapped minimum kit setup: an enabled flag and the list of CashDetail entries, both null if
 * absent.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class MinimumKitConfiguration {
    @SerializedName("enabled")
    public Boolean enabled;

    @SerializedName("cashDetailList")
    public List<CashDetail> cashDetailList;
}

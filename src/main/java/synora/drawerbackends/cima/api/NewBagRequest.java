package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * stockIndex uses the same wire name as DeviceContentDetail.stockIndex.
 */
@NoProguard
public class NewBagRequest {
    /**
     * The bag Identificator
     */
    @SerializedName("bagId")
    public String bagId;

    /**
     * Stock index value corresponding to the content.
     */
    @SerializedName("stockIndex")
    public Integer stockIndex;
}

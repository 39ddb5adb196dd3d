/*
 * Names the physical kinds of stock, with UNKNOWN as an explicit value the JSON can carry.
 * StockTypeEnum$Adapter uses each constant's string for the JSON form.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
@JsonAdapter(StockTypeEnum$Adapter.class)
public enum StockTypeEnum
{
    @SerializedName("drum")
    DRUM("drum"),
    @SerializedName("bag")
    BAG("bag"),
    @SerializedName("hopper")
    HOPPER("hopper"),
    @SerializedName("cassette")
    CASSETTE("cassette"),
    @SerializedName("unknown")
    UNKNOWN("unknown");

    /**
     * Wire string, which is also what toString() returns.
     */
    private final String value;

    StockTypeEnum(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return value;
    }

}

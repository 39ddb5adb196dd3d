/*
 * Enumerates the fill and availability states a stock can report, each paired with its wire
 * string. The JSON form comes from StockStatusEnum$Adapter, which uses getValue(), so each
 * constructor argument and its SerializedName text must stay identical.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
@JsonAdapter(StockStatusEnum$Adapter.class)
public enum StockStatusEnum
{
    @SerializedName("disabled")
    DISABLED("disabled"),
    @SerializedName("ok")
    OK("ok"),
    @SerializedName("nearEmpty")
    NEAREMPTY("nearEmpty"),
    @SerializedName("empty")
    EMPTY("empty"),
    @SerializedName("nearFull")
    NEARFULL("nearFull"),
    @SerializedName("full")
    FULL("full"),
    @SerializedName("possibleMiscount")
    POSSIBLEMISCOUNT("possibleMiscount"),
    @SerializedName("blocked")
    BLOCKED("blocked"),
    @SerializedName("unlocked")
    UNLOCKED("unlocked"),
    @SerializedName("removed")
    REMOVED("removed");

    /**
     * Wire string, returned by both getValue() and toString(), so printing OK yields "ok".
     */
    private final String value;

    StockStatusEnum(String value)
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

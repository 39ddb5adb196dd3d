/*
 * Lists the roles a stock can be configured for, such as cash-in, recycling, escrow, counterfeit,
 * suspect and unfit. StockWorkmodeEnum$Adapter serializes each constant as its constructor string.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
@JsonAdapter(StockWorkmodeEnum$Adapter.class)
public enum StockWorkmodeEnum
{
    @SerializedName("disabled")
    DISABLED("disabled"),
    @SerializedName("cashIn")
    CASHIN("cashIn"),
    @SerializedName("recycle")
    RECYCLE("recycle"),
    @SerializedName("escrow")
    ESCROW("escrow"),
    @SerializedName("counterfeit")
    COUNTERFEIT("counterfeit"),
    @SerializedName("suspect")
    SUSPECT("suspect"),
    @SerializedName("unfit")
    UNFIT("unfit");

    /**
     * Wire string; getValue() and toString() both return it, so DISABLED prints as "disabled".
     */
    private final String value;

    StockWorkmodeEnum(String value)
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

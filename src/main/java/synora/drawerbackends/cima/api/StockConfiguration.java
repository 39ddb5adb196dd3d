/*
 * Describes one stock's setup: its index, media type, physical type, work mode and accepted
 * denominations. The stockType and workmode fields are decoded by adapters that throw IOException
 * on any unrecognized string.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class StockConfiguration {


    @SerializedName("index")
    public Integer index;
    
    @SerializedName("cashMediaType")
    public CashMediaType cashMediaType;
    
    @SerializedName("stockType")
    public StockTypeEnum stockType;
    
    @SerializedName("workmode")
    public StockWorkmodeEnum workmode;

    @SerializedName("acceptedDenominations")
    public List<DenominationConfig> acceptedDenominations;

}

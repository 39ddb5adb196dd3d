/*
 * Reports one stock's current state by id, along with its type and media. The status and stockType
 * fields use adapters that reject unknown strings with an IOException.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class StockStatus {


    @SerializedName("id")
    public Integer id;
    
    @SerializedName("status")
    public StockStatusEnum status;
    
    @SerializedName("stockType")
    public StockTypeEnum stockType;
    
    @SerializedName("cashMediaType")
    public CashMediaType cashMediaType;

}

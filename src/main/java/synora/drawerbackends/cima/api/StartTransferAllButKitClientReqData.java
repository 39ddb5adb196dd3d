/*
 * Request body carrying only the index of the stock that should receive the transferred banknotes.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class StartTransferAllButKitClientReqData {


    @SerializedName("banknoteDestinationStockIndex")
    public Integer banknoteDestinationStockIndex;

}

/*
 * Request body for a transfer: each TransferSource gives a stock index and a quantity to move, and
 * destinationIndex names the receiving stock.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class StartTransferReqData {


    @SerializedName("sources")
    public List<TransferSource> sources;
    
    @SerializedName("destinationIndex")
    public Integer destinationIndex;

}

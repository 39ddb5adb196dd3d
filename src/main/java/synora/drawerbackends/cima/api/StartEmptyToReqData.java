/*
 * Request body for emptying a set of stocks into one destination: destinationIndex names the
 * target, and stocksIndexArrayToEmpty names the source stocks by index.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class StartEmptyToReqData {


    @SerializedName("destinationIndex")
    public Integer destinationIndex;
    
    @SerializedName("stocksIndexArrayToEmpty")
    public List<Integer> stocksIndexArrayToEmpty;

}

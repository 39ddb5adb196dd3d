/*
 * Request body listing the stock indexes to empty out, which Gson writes as a JSON array of
 * integers.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class StartEmptyOutReqData {


    @SerializedName("selectedStocksToEmpty")
    public List<Integer> selectedStocksToEmpty;

}

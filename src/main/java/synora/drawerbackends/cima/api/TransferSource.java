/*
 * One source for a transfer: the stock index to take from and the quantity to move.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransferSource {


    @SerializedName("stockIndex")
    public Integer stockIndex;
    
    @SerializedName("quantity")
    public Integer quantity;


}

/*
 * Reply to a start request, holding the transaction id assigned to the new operation.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class StartOperationResponse
{
    
    @SerializedName("transactionId")
    public Integer transactionId;

}

/*
 * Request body that stops a payment, with a flag asking for rollback.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class StopPaymentReqData {


    @SerializedName("rollback")
    public Boolean rollback;

}

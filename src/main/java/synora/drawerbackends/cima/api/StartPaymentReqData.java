/*
 * Request body that starts a payment for an amount in a currency, with a flag saying whether
 * partial change may be given.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class StartPaymentReqData
{
    @SerializedName("amount")
    public Double amount;

    @SerializedName("currency")
    public String currency;

    @SerializedName("partialChangeAllowed")
    public Boolean partialChangeAllowed;

}

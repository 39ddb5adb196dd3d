/*
 * Reply model that adds an order id and a nested TransactionData ticket to the inherited
 * resultCode and resultMessage.
 */
package synora.dorrevex.backends.oblarix.legacy.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransactionPaymentRefundResponse extends Response {
    @SerializedName("orderId")
    public String orderId;

    @SerializedName("ticket")
    public TransactionData ticket;
}

/*
 * Gson body shared by the payment and refund calls: amount, order id, transaction id and
 * description.
 */
package synora.dorrevex.backends.oblarix.legacy.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransactionPaymentRefundRequest {
    /**
     * A primitive double, so it is always serialized. It is sent as 0.0 when never set, while
     * unset String fields stay null and are omitted under Gson's default settings.
     */
    @SerializedName("amount")
    public double amount;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("transactionId")
    public String transactionId;

    @SerializedName("description")
    public String description;

}

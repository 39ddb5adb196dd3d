/*
 * Body for refund. The amount is a boxed Long that can stay null, and otherData starts as an empty
 * OtherData.
 */
package synora.dorrevex.backends.oblarix.agnostic.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class RefundRequest {
    @SerializedName("transactionId") public String transactionId;
    /**
     * A primitive int, so it is always sent, as 0 when never assigned.
     */
    @SerializedName("transactionNumber") public int transactionNumber;
    @SerializedName("amount") public Long amount;
    @SerializedName("paymentApp") public String paymentApp;
    @SerializedName("currencyCode") public String currencyCode;
    @SerializedName("otherData") public OtherData otherData = new OtherData();
}

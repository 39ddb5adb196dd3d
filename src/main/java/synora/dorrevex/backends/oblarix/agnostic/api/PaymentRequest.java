/*
 * Body for payment, carrying the amount as a boxed Long so it can be left unset.
 */
package synora.dorrevex.backends.oblarix.agnostic.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class PaymentRequest {
    @SerializedName("transactionId") public String transactionId;
    @SerializedName("amount") public Long amount;
    @SerializedName("paymentApp") public String paymentApp;
    @SerializedName("currencyCode") public String currencyCode;
    /**
     * Created up front so callers can fill its fields without a null check.
     */
    @SerializedName("otherData") public OtherData otherData = new OtherData();
}

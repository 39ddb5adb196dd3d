package synora.dorrevex.backends.oblarix.agnostic.api;

import q3.c_2;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class PaymentRequest {
    @c_2("transactionId") public String transactionId;
    @c_2("amount") public Long amount;
    @c_2("paymentApp") public String paymentApp;
    @c_2("currencyCode") public String currencyCode;
    /**
     * Starts as an empty OtherData, so callers can set its fields without creating it first.
     */
    @c_2("otherData") public OtherData otherData = new OtherData();
}

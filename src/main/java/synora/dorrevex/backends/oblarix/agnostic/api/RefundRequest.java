package synora.dorrevex.backends.oblarix.agnostic.api;

import q3.c_2;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class RefundRequest {
    @c_2("transactionId") public String transactionId;
    /**
     * A primitive int, unlike the String transactionNumber in PaymentResponse. It must be parsed
     * and holds 0 when unset.
     */
    @c_2("transactionNumber") public int transactionNumber;
    @c_2("amount") public Long amount;
    @c_2("paymentApp") public String paymentApp;
    @c_2("currencyCode") public String currencyCode;
    @c_2("otherData") public OtherData otherData = new OtherData();
}

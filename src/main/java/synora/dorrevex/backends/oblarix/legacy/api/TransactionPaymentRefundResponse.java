package synora.dorrevex.backends.oblarix.legacy.api;

import q3.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransactionPaymentRefundResponse extends Response {
    @SerializedName("orderId")
    public String orderId;

    @SerializedName("ticket")
    public TransactionData ticket;
}

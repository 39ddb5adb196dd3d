package synora.dorrevex.backends.artemis.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * Body of tx_refund: gives back amount cents of the earlier operation named by its number.
 */
@NoProguard
public class TransactionRefundRequest {
    @SerializedName("amount") public Long amount;
    @SerializedName("owner") public String owner;
    @SerializedName("reference") public String reference;
    @SerializedName("operation") public String operation;
}

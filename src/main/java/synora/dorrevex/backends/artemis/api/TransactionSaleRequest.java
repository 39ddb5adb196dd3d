package synora.dorrevex.backends.artemis.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * Body of tx_sale: a charge of amount cents under the caller's reference (20 characters at most).
 */
@NoProguard
public class TransactionSaleRequest {
    @SerializedName("amount") public Long amount;
    @SerializedName("owner") public String owner;
    @SerializedName("reference") public String reference;
}

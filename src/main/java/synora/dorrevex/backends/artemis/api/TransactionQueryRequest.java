package synora.dorrevex.backends.artemis.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * Body of tx_query: asks for the outcome of the operation with this reference.
 */
@NoProguard
public class TransactionQueryRequest {
    @SerializedName("owner") public String owner;
    @SerializedName("reference") public String reference;
}

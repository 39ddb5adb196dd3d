/*
 * Gson request body for starting a transaction, made of a transaction type, a currency code and an
 * amount.
 */
package synora.dorrevex.backends.dojo.pac.api.request;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class RequestTransaction {
    @SerializedName("transactionType")
    public String transactionType;

    @SerializedName("currency")
    public String currency;

    /**
     * The amount is boxed, so it can be left null; Gson's default settings then leave the key out
     * of the JSON.
     */
    @SerializedName("amount")
    public Integer amount;

}

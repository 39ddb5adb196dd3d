/*
 * Gson-mapped result of a transaction query: a list of TransactionResponse entries plus a separate
 * total count field, both null if the JSON omits them.
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class GetTransactionsResData {
    /**
     * Total count of transactions
     */
    @SerializedName("totalTransactionsCount")
    public Integer totalTransactionsCount;

    /**
     * Transactions
     */
    @SerializedName("transactions")
    public List<TransactionResponse> transactions;
}

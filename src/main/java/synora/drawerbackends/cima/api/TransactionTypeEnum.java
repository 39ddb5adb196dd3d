/*
 * Enumerates the kinds of transaction a record can describe, from payments, deposits and
 * withdrawals to collections, refills, transfers and content changes, plus NONE. The JSON text
 * comes from TransactionTypeEnum$Adapter via getValue(), so each constructor string must equal
 * both its SerializedName and the incoming text.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
@JsonAdapter(TransactionTypeEnum$Adapter.class)
public enum TransactionTypeEnum
{
    @SerializedName("bagCollection")
    BAGCOLLECTION("bagCollection"),
    @SerializedName("cassetteCollection")
    CASSETTECOLLECTION("cassetteCollection"),
    @SerializedName("emptyOut")
    EMPTYOUT("emptyOut"),
    @SerializedName("manualRefill")
    MANUALREFILL("manualRefill"),
    @SerializedName("payment")
    PAYMENT("payment"),
    @SerializedName("refill")
    REFILL("refill"),
    @SerializedName("transfer")
    TRANSFER("transfer"),
    @SerializedName("withdrawal")
    WITHDRAWAL("withdrawal"),
    @SerializedName("changedContent")
    CHANGEDCONTENT("changedContent"),
    @SerializedName("deposit")
    DEPOSIT("deposit"),
    @SerializedName("cashInHopperCollection")
    CASHINHOPPERCOLLECTION("cashInHopperCollection"),
    @SerializedName("none")
    NONE("none");

    /**
     * Wire string; toString() returns it too, so CASHINHOPPERCOLLECTION prints as
     * "cashInHopperCollection".
     */
    private final String value;

    TransactionTypeEnum(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return value;
    }

}

/*
 * Gson-mapped line of a minimum kit: a denomination with its quantity, balance and expected
 * minimum quantity, all boxed so missing values read as null.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class KitDenomination {
    @SerializedName("quantity")
    public Integer quantity;

    @SerializedName("denomination")
    public Denomination denomination;

    @SerializedName("balance")
    public Integer balance;

    @SerializedName("expectedMinimumQuantity")
    public Integer expectedMinimumQuantity;
}

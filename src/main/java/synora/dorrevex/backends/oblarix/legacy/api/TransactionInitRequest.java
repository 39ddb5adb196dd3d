/*
 * Gson body for transactionInit, carrying a user name and password.
 */
package synora.dorrevex.backends.oblarix.legacy.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransactionInitRequest {
    @SerializedName("user")
    public String user;

    @SerializedName("password")
    public String password;
}

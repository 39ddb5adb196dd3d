package synora.dorrevex.backends.oblarix.legacy.api;

import q3.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransactionInitRequest {
    @SerializedName("user")
    public String user;

    @SerializedName("password")
    public String password;
}

/*
 * Gson model of the reply to a new transaction request: the request id and a location string.
 */
package synora.dorrevex.backends.dojo.pac.api.response;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class ResponseNewTransaction {
    @SerializedName("requestId")
    public String requestId;

    @SerializedName("location")
    public String location;
}

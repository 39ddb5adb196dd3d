/*
 * Gson model of one terminal entry, with its currency, terminal id, location and status, all read
 * as strings.
 */
package synora.dorrevex.backends.dojo.pac.api.response;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class ResponseTerminal {
    @SerializedName("currency")
    public String currency;

    @SerializedName("tid")
    public String tid; // id terminal

    @SerializedName("location")
    public String location;

    @SerializedName("status")
    public String status;
}

/*
 * Gson base model for this service's replies, holding a result code and a message, both as
 * strings.
 */
package synora.dorrevex.backends.oblarix.legacy.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class Response {
    @SerializedName("resultCode")
    public String resultCode;
    @SerializedName("resultMessage")
    public String resultMessage;
}

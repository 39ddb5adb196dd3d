/*
 * Gson request body that carries a single flag, sent as the JSON key "accepted".
 */
package synora.dorrevex.backends.dojo.pac.api.request;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class RequestSignature {
    @SerializedName("accepted")
    public boolean accepted;
}

/*
 * Gson wrapper for a JSON object whose "terminals" array becomes a list of ResponseTerminal.
 */
package synora.dorrevex.backends.dojo.pac.api.response;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class ResponseTerminalList {
    /**
     * Null when the reply has no "terminals" key. An empty array gives an empty list.
     */
    @SerializedName("terminals")
    public List<ResponseTerminal> terminals;
}

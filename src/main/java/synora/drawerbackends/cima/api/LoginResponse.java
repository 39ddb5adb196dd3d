/*
 * Gson-mapped login reply carrying only the authentication token, null if the JSON omits it.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class LoginResponse {
    /**
     * Authentication token
     */
    @SerializedName("token")
    public String token;
}

package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * Only appId and username are serialized; both are null unless set.
 */
@NoProguard
public class LoginRequest {
    /**
     * Identifier of the application
     */
    @SerializedName("appId")
    public String appId;

    /**
     * Username to log in with
     */
    @SerializedName("username")
    public String username;
}

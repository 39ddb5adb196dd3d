/*
 * Holds the fields of a problem-details error body (type, title, status, detail, instance) so that
 * Gson can map an error response onto it.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class ProblemDetails
{


    @SerializedName("type")
    public String type;

    @SerializedName("title")
    public String title;

    @SerializedName("status")
    public Integer status;

    @SerializedName("detail")
    public String detail;

    @SerializedName("instance")
    public String instance;

}

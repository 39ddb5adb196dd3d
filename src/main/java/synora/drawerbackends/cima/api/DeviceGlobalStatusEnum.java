/*
 * Enumerates the overall health states a device reports, each carrying its exact wire string in
 * value.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@JsonAdapter(DeviceGlobalStatusEnum$Adapter.class)
@NoProguard
public enum DeviceGlobalStatusEnum {
    @SerializedName("ok")
    OK("ok"),

    @SerializedName("ko")
    KO("ko"),

    @SerializedName("koCIT")
    KOCIT("koCIT"),

    @SerializedName("partiallyWorking")
    PARTIALLYWORKING("partiallyWorking"),

    @SerializedName("busy")
    BUSY("busy"),

    @SerializedName("offline")
    OFFLINE("offline"),

    @SerializedName("warning")
    WARNING("warning"),

    @SerializedName("warningCIT")
    WARNINGCIT("warningCIT"),

    @SerializedName("technicalInterventionRequired")
    TECHNICALINTERVENTIONREQUIRED("technicalInterventionRequired"),
    
    @SerializedName("notConfigured")
    NOTCONFIGURED("notConfigured");

    private final String value;

    DeviceGlobalStatusEnum(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}

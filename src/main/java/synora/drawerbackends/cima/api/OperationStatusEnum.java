/*
 * Lists the lifecycle states an operation reports, from unknown and idle through starting and
 * running to faulted or completed.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@JsonAdapter(OperationStatusEnum$Adapter.class)
@NoProguard
public enum OperationStatusEnum {
    /**
     * UNKNOWN is produced only when the JSON says "unknown"; the adapter does not map unmatched
     * strings to it.
     */
    @SerializedName("unknown")
    UNKNOWN("unknown"),

    @SerializedName("idle")
    IDLE("idle"),

    @SerializedName("starting")
    STARTING("starting"),

    @SerializedName("running")
    RUNNING("running"),

    @SerializedName("faulted")
    FAULTED("faulted"),

    @SerializedName("completed")
    COMPLETED("completed");

    /**
     * Wire string compared by OperationStatusEnum$Adapter and written back unchanged.
     */
    private final String value;

    private OperationStatusEnum(String v) {
        this.value = v;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}

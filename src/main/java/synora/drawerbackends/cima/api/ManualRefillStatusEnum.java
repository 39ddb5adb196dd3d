/*
 * Lists the steps a manual refill reports, from waiting on the refill door through writing new
 * content to completed or faulted.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@JsonAdapter(ManualRefillStatusEnum$Adapter.class)
@NoProguard
public enum ManualRefillStatusEnum {
    @SerializedName("waitRefillDoorOpen")
    WAITREFILLDOOROPEN("waitRefillDoorOpen"),

    @SerializedName("waitRefillDoorClose")
    WAITREFILLDOORCLOSE("waitRefillDoorClose"),

    @SerializedName("waitNewContent")
    WAITNEWCONTENT("waitNewContent"),

    @SerializedName("writingNewContent")
    WRITINGNEWCONTENT("writingNewContent"),

    @SerializedName("completed")
    COMPLETED("completed"),

    @SerializedName("faulted")
    FAULTED("faulted");


    /**
     * The string matched by ManualRefillStatusEnum$Adapter when reading and written by it; a typo
     * here makes that step undecodable.
     */
    private final String value;

    private ManualRefillStatusEnum(String v) {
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

/*
 * Lists the states a dispense can report; each constant stores the same string as its
 * @SerializedName label, which getValue() and toString() both return.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public enum DispenseStatus {
    @SerializedName("running")
    RUNNING("running"),

    @SerializedName("jammed")
    JAMMED("jammed"),

    @SerializedName("done")
    DONE("done"),

    @SerializedName("removeTranche")
    REMOVETRANCHE("removeTranche"),

    @SerializedName("removeBox")
    REMOVEBOX("removeBox"),

    @SerializedName("insertBox")
    INSERTBOX("insertBox");

    /**
     * Read by DispenseStatus$Adapter for matching, so changing it changes which JSON text is
     * accepted.
     */
    private final String value;

    private DispenseStatus(String v) {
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

/*
 * Lists the status strings a deposit can report; each constant stores in value the same text as
 * its @SerializedName label, so Gson's enum mapping and getValue() agree.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public enum DepositStatus {

    @SerializedName("running")
    RUNNING("running"),

    @SerializedName("jammed")
    JAMMED("jammed"),

    @SerializedName("done")
    DONE("done"),

    @SerializedName("depositNotesIn")
    DEPOSITNOTESIN("depositNotesIn"),

    @SerializedName("removeNotesOut")
    REMOVENOTESOUT("removeNotesOut"),

    @SerializedName("doneBagFull")
    DONEBAGFULL("doneBagFull");

    private final String value;

    DepositStatus(String v) {
        value = v;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the wire string, so string concatenation shows "depositNotesIn" rather than the
     * constant name.
     */
    @Override
    public String toString() {
        return value;
    }
}

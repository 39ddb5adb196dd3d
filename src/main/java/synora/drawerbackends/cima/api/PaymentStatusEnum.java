/*
 * Lists the status values a payment operation can report, each paired with the exact string used
 * in JSON. Gson reads and writes it through PaymentStatusEnum$Adapter, which compares against
 * getValue(), so the constructor strings decide the JSON form rather than the SerializedName
 * annotations, and the two must stay equal.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
@JsonAdapter(PaymentStatusEnum$Adapter.class)
public enum PaymentStatusEnum
{
    @SerializedName("depositRunning")
    DEPOSITRUNNING("depositRunning"),
    @SerializedName("depositJammed")
    DEPOSITJAMMED("depositJammed"),
    @SerializedName("depositDone")
    DEPOSITDONE("depositDone"),
    @SerializedName("depositNotesIn")
    DEPOSITNOTESIN("depositNotesIn"),
    @SerializedName("depositRemoveNotesOut")
    DEPOSITREMOVENOTESOUT("depositRemoveNotesOut"),
    @SerializedName("dispenseRunning")
    DISPENSERUNNING("dispenseRunning"),
    @SerializedName("dispenseJammed")
    DISPENSEJAMMED("dispenseJammed"),
    @SerializedName("dispenseDone")
    DISPENSEDONE("dispenseDone"),
    @SerializedName("removeTranche")
    REMOVETRANCHE("removeTranche"),
    @SerializedName("notAvailable")
    NOTAVAILABLE("notAvailable"),
    @SerializedName("faulted")
    FAULTED("faulted"),
    @SerializedName("unknown")
    UNKNOWN("unknown");

    /**
     * Wire string for the constant, also returned by toString(), so logging or concatenation shows
     * "depositRunning" rather than DEPOSITRUNNING.
     */
    private final String value;

    PaymentStatusEnum(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return value;
    }

}

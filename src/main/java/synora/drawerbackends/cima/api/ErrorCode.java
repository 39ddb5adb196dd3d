/*
 * Enumerates the error codes the device API returns, pairing each wire string with a readable
 * English description that stays in Java and is not serialized.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public enum ErrorCode {

    @SerializedName("genericError")
    GENERICERROR("genericError", "Generic error"),
    @SerializedName("noError")
    NOERROR("noError", "No error occurred"),
    @SerializedName("busy")
    BUSY("busy", "If the device is used by another user"),
    @SerializedName("userMandatory")
    USERMANDATORY("userMandatory", "Not authorized, login required"),
    @SerializedName("commandFailed")
    COMMANDFAILED("commandFailed", "Command has failed"),
    @SerializedName("machineNotReady")
    MACHINENOTREADY("machineNotReady", "Application not ready, please try again in a while"),
    @SerializedName("requestedDispensationNotAvailable")
    REQUESTEDDISPENSATIONNOTAVAILABLE("requestedDispensationNotAvailable", "The requested dispensation is not available, check the device availability"),
    @SerializedName("minimumKitDisabled")
    MINIMUMKITDISABLED("minimumKitDisabled", "The minimum kit functionality has not been enabled"),
    @SerializedName("minimumKitNotConfigured")
    MINIMUMKITNOTCONFIGURED("minimumKitNotConfigured", "The minimum kit has not been configured"),
    @SerializedName("exception")
    EXCEPTION("exception", "Software exception"),
    @SerializedName("onlyServiceAllowed")
    ONLYSERVICEALLOWED("onlyServiceAllowed", "Only service allowed to do requests"),
    @SerializedName("loginFailed")
    LOGINFAILED("loginFailed", "Login failed"),
    @SerializedName("outputTrayOccupied")
    OUTPUTTRAYOCCUPIED("outputTrayOccupied", "Banknotes module output tray occupied"),
    @SerializedName("dispensedMoreThanRequested")
    DISPENSEDMORETHANREQUESTED("dispensedMoreThanRequested", "The device has dispensed more than the requested quantities due to a temporary error"),
    @SerializedName("banknoteModuleCoverOpen")
    BANKNOTEMODULECOVEROPEN("banknoteModuleCoverOpen", "Banknote module cover is open"),
    @SerializedName("notFound")
    NOTFOUND("notFound", "Nothing found"),
    @SerializedName("invalidParameters")
    INVALIDPARAMETERS("invalidParameters", "Invalid parameters"),
    @SerializedName("deviceOffline")
    DEVICEOFFLINE("deviceOffline", "Device Offline"),
    @SerializedName("upperLimitReached")
    UPPERLIMITREACHED("upperLimitReached", "Maximum amount limit of the upper part reached"),
    @SerializedName("partialDispensation")
    PARTIALDISPENSATION("partialDispensation", "Partial dispensation occurred"),
    @SerializedName("stocksFullOrBlocked")
    STOCKSFULLORBLOCKED("stocksFullOrBlocked", "Stocks are full or blocked");


    /**
     * Wire string, also returned by toString().
     */
    private final String value;
    /**
     * Human-readable text; neither Gson's label-based mapping nor ErrorCode$Adapter reads it, so
     * rewording it leaves the JSON unchanged.
     */
    private final String description;

    private ErrorCode(String value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * Returns the readable text, e.g. "Command has failed" for COMMANDFAILED.
     */
    public String getDescription() {
        return this.description;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Gives the code string, so concatenating BUSY into a message shows "busy" rather than its
     * description.
     */
    @Override
    public String toString() {
        return this.value;
    }
}

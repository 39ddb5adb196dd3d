package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * Used for the banknotes module in DeviceStatus. deviceErrorCode and errorArea are plain strings,
 * not enums, so any value is kept as received. status reuses DeviceGlobalStatusEnum and its strict
 * adapter.
 */
@NoProguard
public class ModuleStatus {

    /**
     * The status of the module.
     */
    @SerializedName("status")
    public DeviceGlobalStatusEnum status;

    /**
     * The code for the error (if present).
     */
    @SerializedName("deviceErrorCode")
    public String deviceErrorCode;

    /**
     * If the module cover is opened.
     */
    @SerializedName("coverOpened")
    public Boolean coverOpened;

    /**
     * If the cash acceptor is opened.
     */
    @SerializedName("acceptorOpened")
    public Boolean acceptorOpened;

    /**
     * Tells if cleaning is necessary.
     */
    @SerializedName("cleaningNecessary")
    public Boolean cleaningNecessary;

    /**
     * Status for the tray where you insert cash.
     */
    @SerializedName("inTrayStatus")
    public TrayStatusEnum inTrayStatus;

    /**
     * Status for the tray from where cash can be taken.
     */
    @SerializedName("outTrayStatus")
    public TrayStatusEnum outTrayStatus;

    /**
     * Which area of the module has an error.
     */
    @SerializedName("errorArea")
    public String errorArea;

}

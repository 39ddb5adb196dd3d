package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * safeDoor holds the door configuration, while the live door state is in DeviceStatus.safeDoors.
 * Each module object is null if absent.
 */
@NoProguard
public class DeviceInfo {
    /**
     * The device model
     */
    @SerializedName("model")
    public String model;

    /**
     * The serial number of the device
     */
    @SerializedName("serialNumber")
    public String serialNumber;

    /**
     * The safe door configuration
     */
    @SerializedName("safeDoor")
    public DoorConfigurationEnum safeDoor;

    /**
     * Detailed information about coins module
     */
    @SerializedName("coinsModule")
    public CoinsModuleInfo coinsModule;

    /**
     * Detailed information about banknotes module
     */
    @SerializedName("banknotesModule")
    public BanknotesModuleInfo banknotesModule;
}

package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * All flags are boxed Booleans and stay null when omitted, which is distinct from false. doorType
 * behaves the same way.
 */
@NoProguard
public class DoorStatus {

    /**
     * Tells if the door is open or closed
     */
    @SerializedName("opened")
    public Boolean opened;

    /**
     * Type of the door
     */
    @SerializedName("doorType")
    public DoorTypeEnum doorType;

    /**
     * Tells if the shutter is opened
     */
    @SerializedName("shutterOpened")
    public Boolean shutterOpened;

    /**
     * Tells if the shaft is opened
     */
    @SerializedName("shaftOpened")
    public Boolean shaftOpened;

    /**
     * Tells if the door has sensors installed.
     */
    @SerializedName("doorSensorsInstalled")
    public Boolean doorSensorsInstalled;
}

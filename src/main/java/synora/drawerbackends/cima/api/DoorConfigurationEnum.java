package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Safe door configuration of the device. No constant is named here yet, so any value reads as null.
 */
@NoProguard
public enum DoorConfigurationEnum {
}

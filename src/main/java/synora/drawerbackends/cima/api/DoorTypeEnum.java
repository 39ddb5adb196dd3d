package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Type of a safe door. No constant is named here yet, so any value reads as null.
 */
@NoProguard
public enum DoorTypeEnum {
}

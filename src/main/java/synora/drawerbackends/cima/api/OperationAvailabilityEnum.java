package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Whether an operation is enabled. No constant is named here yet, so any value reads as null.
 */
@NoProguard
public enum OperationAvailabilityEnum {
}

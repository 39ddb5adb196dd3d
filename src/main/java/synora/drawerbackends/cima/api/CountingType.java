package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Module type of a counting. No constant is named here yet, so any value reads as null.
 */
@NoProguard
public enum CountingType {
}

package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Status of a module tray. No constant is named here yet, so any value reads as null.
 */
@NoProguard
public enum TrayStatusEnum {
}

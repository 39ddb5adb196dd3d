package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * API version information of the device. No field is read here yet.
 */
@NoProguard
public class ApiVersionInfo {
}

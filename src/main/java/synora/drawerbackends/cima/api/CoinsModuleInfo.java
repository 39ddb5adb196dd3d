package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Detailed information about the coins module. No field is read here yet.
 */
@NoProguard
public class CoinsModuleInfo {
}

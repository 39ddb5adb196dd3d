package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Status of the coins module in DeviceStatus, with the same keys as the banknotes module's
 * ModuleStatus.
 */
@NoProguard
public class CoinsModuleStatus extends ModuleStatus {
}

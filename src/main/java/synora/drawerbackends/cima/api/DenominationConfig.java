package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * A denomination accepted by a stock. No field is read here yet.
 */
@NoProguard
public class DenominationConfig {
}

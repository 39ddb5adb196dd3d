package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Quantity of one denomination in a counting. No field is read here yet, so Gson skips the keys of the reply.
 */
@NoProguard
public class CashCount {
}

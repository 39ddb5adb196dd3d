package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * An amount in one currency (totals, missing and expected amounts). No field is read here yet.
 */
@NoProguard
public class CurrencyAmount {
}

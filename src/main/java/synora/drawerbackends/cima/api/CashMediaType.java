package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Cash media of a stock (coins or banknotes). No constant is named here yet, so any value reads as null.
 */
@NoProguard
public enum CashMediaType {
}

package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * One denomination entry of the minimum kit. No field is read here yet.
 */
@NoProguard
public class CashDetail {
}

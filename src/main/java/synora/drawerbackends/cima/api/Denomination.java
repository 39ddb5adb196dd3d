package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * A cash denomination of a kit entry. No field is read here yet.
 */
@NoProguard
public class Denomination {
}

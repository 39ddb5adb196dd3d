package synora.drawerbackends.cima.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Kind of bag collection asked for. No constant is named here yet.
 */
@NoProguard
public enum BagCollectionTypeEnum {
}

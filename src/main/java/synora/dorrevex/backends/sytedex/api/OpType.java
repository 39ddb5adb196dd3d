package synora.dorrevex.backends.sytedex.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Operation of a Sytedex transaction; NONE when the reader ran none.
 */
@NoProguard
public enum OpType {
    NONE,
    SALE,
    REFUND
}

package synora.dorrevex.backends.sytedex.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Asks the reader for the outcome of the last operation.
 */
@NoProguard
public class TransactionResultRequest extends Request {
}

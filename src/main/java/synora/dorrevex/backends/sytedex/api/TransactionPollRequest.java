package synora.dorrevex.backends.sytedex.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Asks the reader how the running operation stands.
 */
@NoProguard
public class TransactionPollRequest extends Request {
}

/*
 * Reply to TransactionResultRequest; result stays null when the reply omits it.
 */
package synora.dorrevex.backends.sytedex.api;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransactionResultResponse extends Response {
    public TransactionResult result;
}

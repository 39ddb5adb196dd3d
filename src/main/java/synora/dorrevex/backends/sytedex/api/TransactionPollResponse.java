package synora.dorrevex.backends.sytedex.api;

import fenmerex.common.annotations.NoProguard;

/**
 * State of the running operation. transactionStatus is none, processing, waitingForUser,
 * cancelling or finished; cardStatus tells what the reader waits for. result is set once the
 * operation has ended.
 */
@NoProguard
public class TransactionPollResponse extends Response {
    public Info info;
    public TransactionResult result;

    @NoProguard
    public static class Info {
        public String transactionStatus;
        public String cardStatus;
        public OpType opType;
        public long requestedAmount;
    }
}

package synora.dorrevex.backends.sytedex.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Asks the reader to start an operation. Amounts are in cents.
 */
@NoProguard
public class TransactionStartRequest extends Request {
    public OpType opType;
    public long requestedAmount;
    public String transactionReference;
    public boolean createReceipt;
    public OperationDetails operationDetails;

    /**
     * For a refund of an earlier transaction: the reader's number of that operation.
     */
    @NoProguard
    public static class OperationDetails {
        public String previousOperationNumber;
    }
}

package weblink;

/**
 * Answer to a new transaction: the id (UTI) its result is polled by.
 */
public class TransactionResponse {
    public String transactionId;
}

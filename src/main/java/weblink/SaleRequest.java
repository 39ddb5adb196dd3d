package weblink;

/**
 * Body of a new transaction: operation SALE, REVERSAL or REFUND; amounts in cents, the tip apart.
 */
public class SaleRequest {
    public String operation;
    public Long amount;
    public Long tipAmount;
    public String language;
    public String reference;
    public String originalTransactionId;
    public String originalRrn;
}

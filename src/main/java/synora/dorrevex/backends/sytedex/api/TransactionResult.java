/*
 * Plain holder that Gson fills from the result object of poll and result replies; it has no logic,
 * and CardInformation and Receipts hold the card data and the receipt texts.
 */
package synora.dorrevex.backends.sytedex.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Outcome of an operation as the reader reports it. Amounts are in cents.
 */
@NoProguard
public class TransactionResult {
    public OpType opType;
    /**
     * In cents, for example 1250 for 12.50.
     */
    public long requestedAmount;
    public boolean approved;
    public boolean failed;
    public String resultText;
    public String tcod;
    public String commerceCode;
    public String commerceText;
    public String authorisationMode;
    public String authorisationCode;
    public String verificationMode;
    public String processorTextValue;
    public String operationCommission;
    public String emvArc;
    public CardInformation cardInformation;
    /**
     * Boxed so it stays null when the reply has no isDCC key, while the primitive flags default to
     * false.
     */
    public Boolean isDCC;
    public String dccText;
    public boolean needsSignature;
    public String signatureData;
    /**
     * Read through Timestamp.Reader, so epoch milliseconds and the date text forms both work.
     */
    public Timestamp timestamp;
    public String sytedexOperationNumber;
    public String receiptText;
    public Receipts receipts;

    @NoProguard
    public static class CardInformation {
        public String dataEntryLetter;
        public String emvApplicationID;
        public String emvApplicationLabel;
        public String bin;
        public String hiddenCardNumber;
    }

    @NoProguard
    public static class Receipts {
        public String merchantReceipt;
        public String clientReceipt;
    }
}

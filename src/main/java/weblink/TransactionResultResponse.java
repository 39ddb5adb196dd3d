package weblink;

import java.util.List;

/**
 * Final result of a transaction. entryMode: CTLS, EMV or MSR; timestamp in epoch milliseconds.
 */
public class TransactionResultResponse {
    public Boolean approved;
    public Boolean cancelled;
    public String responseCode;
    public String responseMessage;
    public Long amount;
    public Long tipAmount;
    public String cardNumber;
    public List<String> customerReceipt;
    public List<String> merchantReceipt;
    public String applicationId;
    public String applicationLabel;
    public String entryMode;
    public Boolean pinVerified;
    public Boolean signatureRequired;
    public String merchantCode;
    public String rrn;
    public String authorizationCode;
    public Long timestamp;
}

/*
 * Gson model of a finished transaction record. It links back to its request through requestId and
 * location and holds the result and auth code, the amounts, card and application data, messages
 * and receipt lines. Every scalar is read as a String, amounts included, so the caller has to
 * parse and check numbers itself.
 */
package synora.dorrevex.backends.dojo.pac.api.response;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class ResponseTransaction {
    @SerializedName("transactionId")
    public String transactionId;

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("location")
    public String location;

    @SerializedName("transactionTime")
    public String transactionTime;

    @SerializedName("transactionResult")
    public String transactionResult;

    @SerializedName("authCode")
    public String authCode;

    @SerializedName("transactionType")
    public String transactionType;

    @SerializedName("currency")
    public String currency;

    /**
     * The base, gratuity, cashback and total amounts are all strings. Gson does no numeric checks
     * here, and a missing key leaves the field null.
     */
    @SerializedName("amountBase")
    public String amountBase;

    @SerializedName("amountGratuity")
    public String amountGratuity;

    @SerializedName("amountCashback")
    public String amountCashback;

    @SerializedName("amountTotal")
    public String amountTotal;

    @SerializedName("primaryAccountNumber")
    public String primaryAccountNumber;

    @SerializedName("primaryAccountNumberSequence")
    public String primaryAccountNumberSequence;

    @SerializedName("applicationId")
    public String applicationId;

    @SerializedName("applicationLabel")
    public String applicationLabel;

    @SerializedName("cardSchemeName")
    public String cardSchemeName;

    @SerializedName("dateOfStart")
    public String dateOfStart;

    @SerializedName("dateOfExpiry")
    public String dateOfExpiry;

    /**
     * Null if the key is absent. Otherwise holds one string per element of the JSON array.
     */
    @SerializedName("notifications")
    public List<String> notifications;

    @SerializedName("userMessage")
    public String userMessage;

    @SerializedName("paymentMethod")
    public String paymentMethod;

    @SerializedName("cardholderVerificationMethod")
    public String cardholderVerificationMethod;

    /**
     * The values are untyped. Gson turns each JSON element into a String, a Double, a Boolean, a
     * List or a Map, so even integer numbers arrive as Double.
     */
    @SerializedName("receiptLines")
    public Map<String, List<Object>> receiptLines;

    @SerializedName("transactionNumber")
    public String transactionNumber;
}

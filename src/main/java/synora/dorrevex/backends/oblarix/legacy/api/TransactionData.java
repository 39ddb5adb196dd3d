/*
 * Gson model of a transaction ticket, used as the nested "ticket" of
 * TransactionPaymentRefundResponse. Its JSON keys are capitalised and mapped one to one by
 * SerializedName onto fields of the same name. Every field is a String except Modifiers and
 * Templates.
 */
package synora.dorrevex.backends.oblarix.legacy.api;

import com.google.gson.JsonElement;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransactionData {
    @SerializedName("Type")
    public String Type;

    @SerializedName("TerminalId")
    public String TerminalId;

    @SerializedName("Status")
    public String Status;

    @SerializedName("ARC")
    public String ARC;

    /**
     * The amount is kept as text, and Date and Time likewise stay separate strings. Any parsing is
     * left to the caller.
     */
    @SerializedName("Amount")
    public String Amount;

    @SerializedName("Date")
    public String Date;

    @SerializedName("Time")
    public String Time;

    @SerializedName("PinIndicator")
    public String PinIndicator;

    @SerializedName("SignatureIndicator")
    public String SignatureIndicator;

    /**
     * Arrives as one string. Nothing in this class decodes it.
     */
    @SerializedName("SignatureImage")
    public String SignatureImage;

    @SerializedName("CardNumber")
    public String CardNumber;

    @SerializedName("CardIssuer")
    public String CardIssuer;

    @SerializedName("CardBank")
    public String CardBank;

    @SerializedName("CardType")
    public String CardType;

    @SerializedName("CardTechnology")
    public String CardTechnology;

    @SerializedName("CardHolder")
    public String CardHolder;

    @SerializedName("MerchantName")
    public String MerchantName;

    @SerializedName("MerchantId")
    public String MerchantId;

    @SerializedName("AID")
    public String AID;

    @SerializedName("ATC")
    public String ATC;

    @SerializedName("PSN")
    public String PSN;

    @SerializedName("Id")
    public String Id;

    @SerializedName("Authorization")
    public String Authorization;

    /**
     * Modifiers and Templates are read as JsonElement, not as strings.
     */
    @SerializedName("Modifiers")
    public JsonElement Modifiers;

    @SerializedName("Templates")
    public JsonElement Templates;

    @SerializedName("Currency")
    public String Currency;
    /**
     * Together with OriginalTransactionId, this refers back to an earlier transaction. For other
     * transactions the keys can be absent, which leaves both fields null.
     */
    @SerializedName("OriginalTransactionDate")
    public String OriginalTransactionDate;
    @SerializedName("OriginalTransactionId")
    public String OriginalTransactionId;
    @SerializedName("Language")
    public String Language;
    @SerializedName("Location")
    public String Location;
}

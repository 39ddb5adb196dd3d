/*
 * Card and authorisation details of a payment reply, read from additionalData.transactionData.
 * Boxed fields stay null when their key is missing, so a missing value differs from a zero or
 * false.
 */
package synora.dorrevex.backends.oblarix.agnostic.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class PaymentResponse$AdditionalData$TransactionData {
    @SerializedName("authorizationNumber") public String authorizationNumber;
    @SerializedName("transactionReference") public String transactionReference;
    /**
     * Holds one of PaymentResponse's CAPTURED_MODE_ codes; as an Integer, null is distinct from 0,
     * the MSR code.
     */
    @SerializedName("capturedMode") public Integer capturedMode;
    @SerializedName("responseCode") public String responseCode;
    @SerializedName("isContactless") public Boolean isContactless;
    /**
     * Holds one of PaymentResponse's AUTHENTICATION_TYPE_ codes, 0 to 3, or null when absent.
     */
    @SerializedName("authenticationType") public Integer authenticationType;
    @SerializedName("isPinAuthenticated") public Boolean isPinAuthenticated;
    @SerializedName("terminal") public String terminal;
    @SerializedName("transactionCounter") public String transactionCounter;
    @SerializedName("authorisingCentre") public String authorisingCentre;
    @SerializedName("transactionDate") public String transactionDate;
    @SerializedName("fucId") public String fucId;
    @SerializedName("fucName") public String fucName;
    @SerializedName("appId") public String appId;
    /**
     * The upper-case name matches the key exactly.
     */
    @SerializedName("ARC") public String ARC;
    @SerializedName("appLabel") public String appLabel;
    @SerializedName("type") public String type;
    /**
     * A String, of the same type as PaymentResponse's STATE_ codes, so comparison needs equals.
     */
    @SerializedName("state") public String state;
    @SerializedName("card") public String card;
    @SerializedName("location") public String location;
    @SerializedName("cardType") public String cardType;
    @SerializedName("result") public String result;
}

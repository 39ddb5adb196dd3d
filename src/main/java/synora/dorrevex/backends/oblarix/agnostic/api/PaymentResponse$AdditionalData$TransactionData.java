package synora.dorrevex.backends.oblarix.agnostic.api;

import q3.c_2;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class PaymentResponse$AdditionalData$TransactionData {
    @c_2("authorizationNumber") public String authorizationNumber;
    @c_2("transactionReference") public String transactionReference;
    @c_2("capturedMode") public Integer capturedMode;
    @c_2("responseCode") public String responseCode;
    @c_2("isContactless") public Boolean isContactless;
    @c_2("authenticationType") public Integer authenticationType;
    @c_2("isPinAuthenticated") public Boolean isPinAuthenticated;
    @c_2("terminal") public String terminal;
    @c_2("transactionCounter") public String transactionCounter;
    @c_2("authorisingCentre") public String authorisingCentre;
    @c_2("transactionDate") public String transactionDate;
    @c_2("fucId") public String fucId;
    @c_2("fucName") public String fucName;
    @c_2("appId") public String appId;
    @c_2("ARC") public String ARC;
    @c_2("appLabel") public String appLabel;
    @c_2("type") public String type;
    /**
     * Holds one of the PaymentResponse STATE_ strings.
     */
    @c_2("state") public String state;
    @c_2("card") public String card;
    @c_2("location") public String location;
    @c_2("cardType") public String cardType;
    /**
     * A String here, unlike the int result of PaymentResponse.
     */
    @c_2("result") public String result;
}

/*
 * Optional extras nested in payment and refund bodies. Fields are boxed or String, so an unset
 * value stays null rather than taking a default such as 0 or false.
 */
package synora.dorrevex.backends.oblarix.agnostic.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class OtherData {
    @SerializedName("posId") public String posId;
    @SerializedName("tableId") public String tableId;
    /**
     * Takes one of the PRINT_RECEIPT_ codes below, 0 to 3; note that 0 asks for both tickets, so
     * setting it is not the same as leaving it null.
     */
    @SerializedName("printReceipt") public Integer printReceipt;
    public static final int PRINT_RECEIPT_PRINT_BOTH_TICKETS = 0;
    public static final int PRINT_RECEIPT_PRINT_NOTHING = 1;
    public static final int PRINT_RECEIPT_SEND_MERCHANT_TICKET_BY_EMAIL = 2;
    public static final int PRINT_RECEIPT_PRINT_CUSTOMER_TICKET_ONLY = 3;
    @SerializedName("orderId") public String orderId;
    @SerializedName("customerId") public String customerId;
    @SerializedName("subscriptionId") public String subscriptionId;
    @SerializedName("token") public String token;
    @SerializedName("indTokenization") public Boolean indTokenization;
    /**
     * Single-letter codes for indCofUse; the field is a String, so compare with equals.
     */
    public static final String IND_COF_USE_UNIQUE_PURCHASE = "C";
    public static final String IND_COF_USE_RESUBMISSION = "E";
    public static final String IND_COF_USE_RECURRENT = "R";
    public static final String IND_COF_USE_REAUTHORIZATION = "H";
    public static final String IND_COF_USE_INSTALLMENTS = "I";
    public static final String IND_COF_USE_NO_SHOW = "N";
    public static final String IND_COF_USE_INCREMENTAL = "M";
    public static final String IND_COF_USE_DELAYED = "D";
    @SerializedName("indCofUse") public String indCofUse;
    @SerializedName("employeeId") public String employeeId;
    @SerializedName("otherAmount") public String otherAmount;
}

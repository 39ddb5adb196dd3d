package synora.dorrevex.backends.oblarix.agnostic.api;

import q3.c_2;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class OtherData {
    @c_2("posId") public String posId;
    @c_2("tableId") public String tableId;
    /**
     * Holds one of the PRINT_RECEIPT_ constants below. Zero means print both tickets, not print
     * nothing.
     */
    @c_2("printReceipt") public Integer printReceipt;
    public static final int PRINT_RECEIPT_PRINT_BOTH_TICKETS = 0;
    public static final int PRINT_RECEIPT_PRINT_NOTHING = 1;
    public static final int PRINT_RECEIPT_SEND_MERCHANT_TICKET_BY_EMAIL = 2;
    public static final int PRINT_RECEIPT_PRINT_CUSTOMER_TICKET_ONLY = 3;
    @c_2("orderId") public String orderId;
    @c_2("customerId") public String customerId;
    @c_2("subscriptionId") public String subscriptionId;
    @c_2("token") public String token;
    @c_2("indTokenization") public Boolean indTokenization;
    public static final String IND_COF_USE_UNIQUE_PURCHASE = "C";
    public static final String IND_COF_USE_RESUBMISSION = "E";
    public static final String IND_COF_USE_RECURRENT = "R";
    public static final String IND_COF_USE_REAUTHORIZATION = "H";
    public static final String IND_COF_USE_INSTALLMENTS = "I";
    public static final String IND_COF_USE_NO_SHOW = "N";
    public static final String IND_COF_USE_INCREMENTAL = "M";
    public static final String IND_COF_USE_DELAYED = "D";
    /**
     * Holds one of the single-letter IND_COF_USE_ constants above.
     */
    @c_2("indCofUse") public String indCofUse;
    @c_2("employeeId") public String employeeId;
    @c_2("otherAmount") public String otherAmount;
}

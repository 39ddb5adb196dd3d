package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

/**
 * depositTotal and dispenseTotal are lists, so one reply can report several amounts, whereas
 * missingAmount holds one. Every field is null when the device omits it.
 */
@NoProguard
public class PaymentOperationStatus {
    /**
     * The status of the operation.
     */
    @SerializedName("status")
    public OperationStatusEnum status;

    /**
     * The payment status.
     */
    @SerializedName("paymentStatus")
    public PaymentStatusEnum paymentStatus;

    /**
     * The deposited amount.
     */
    @SerializedName("depositTotal")
    public List<CurrencyAmount> depositTotal;

    /**
     * The dispensed amount.
     */
    @SerializedName("dispenseTotal")
    public List<CurrencyAmount> dispenseTotal;

    /**
     * The missing amount.
     */
    @SerializedName("missingAmount")
    public CurrencyAmount missingAmount;

    /**
     * Counting indicating the deposit operation movements
     */
    @SerializedName("depositCounting")
    public List<CashCount> depositCounting;

    /**
     * Counting indicating the dispense operation movements
     */
    @SerializedName("dispenseCounting")
    public List<CashCount> dispenseCounting;

    /**
     * Description of the error that happened
     */
    @SerializedName("errorDescription")
    public ErrorCode errorDescription;

}

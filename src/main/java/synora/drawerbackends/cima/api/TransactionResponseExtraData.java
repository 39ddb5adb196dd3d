/*
 * Carries optional, operation-specific details attached to a transaction: the expected payment
 * amount and outcome flags, empty-to and minimum-kit markers, and where coins and banknotes were
 * transferred. Every field is a nullable wrapper, so flags missing from the JSON stay null rather
 * than false.
 */
package synora.drawerbackends.cima.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class TransactionResponseExtraData {


    @SerializedName("paymentExpectedAmount")
    public CurrencyAmount paymentExpectedAmount;
    
    @SerializedName("stoppedByUser")
    public Boolean stoppedByUser;
    
    @SerializedName("paymentRolledBack")
    public Boolean paymentRolledBack;
    
    @SerializedName("isEmptyToOperation")
    public Boolean isEmptyToOperation;
    
    /**
     * The destination type is decoded by StockTypeEnum$Adapter and is paired with the id field
     * that follows.
     */
    @SerializedName("coinTransferDestination")
    public StockTypeEnum coinTransferDestination;
    
    @SerializedName("coinTransferDestinationId")
    public Integer coinTransferDestinationId;
    
    @SerializedName("banknoteTransferDestination")
    public StockTypeEnum banknoteTransferDestination;
    
    @SerializedName("banknoteTransferDestinationId")
    public Integer banknoteTransferDestinationId;
    
    @SerializedName("isMinimumKitOperation")
    public Boolean isMinimumKitOperation;
    
    @SerializedName("partialChangeForInsufficientAvailability")
    public Boolean partialChangeForInsufficientAvailability;

}

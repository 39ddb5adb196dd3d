/*
 * Reports a withdrawal's progress: overall status, error description, the cash dispensed so far
 * and the dispense state, read from the keys "dispenseCounting" and "dispenseStatus".
 */
package synora.drawerbackends.cima.api;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class WithdrawalOperationStatus {


    @SerializedName("status")
    public OperationStatusEnum status;
    
    @SerializedName("errorDescription")
    public ErrorCode errorDescription;
    
    @SerializedName("dispenseCounting")
    public List<CashCount> dispenseCounting;
    
    @SerializedName("dispenseStatus")
    public DispenseStatus dispenseStatus;

}

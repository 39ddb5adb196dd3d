/*
 * Body for getTransaction, naming the transaction by transactionId and the device by deviceId.
 */
package synora.dorrevex.backends.oblarix.agnostic.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class GetTransactionRequest {
    @SerializedName("transactionId") public String transactionId;
    @SerializedName("deviceId") public String deviceId;
}

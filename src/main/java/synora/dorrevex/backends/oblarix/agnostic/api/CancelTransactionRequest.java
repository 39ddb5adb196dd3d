/*
 * Body for cancelTransaction, holding only the payment app identifier under paymentApp.
 */
package synora.dorrevex.backends.oblarix.agnostic.api;

import com.google.gson.annotations.SerializedName;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class CancelTransactionRequest {
    @SerializedName("paymentApp") public String paymentApp;
}

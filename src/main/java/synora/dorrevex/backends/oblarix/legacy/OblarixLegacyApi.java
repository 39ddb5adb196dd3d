/*
 * Retrofit declarations for a transaction service under "v1/transactions": init with credentials,
 * fetch or print the last transaction, cancel, payment and refund. The first four calls are
 * decoded into Response, which holds resultCode and resultMessage. Payment and refund return a raw
 * ResponseBody for the caller to parse.
 */
package synora.dorrevex.backends.oblarix.legacy;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import synora.dorrevex.backends.oblarix.legacy.api.Response;
import synora.dorrevex.backends.oblarix.legacy.api.TransactionInitRequest;
import synora.dorrevex.backends.oblarix.legacy.api.TransactionPaymentRefundRequest;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public interface OblarixLegacyApi {
    @POST("v1/transactions/init")
    Call<Response> transactionInit(@Body TransactionInitRequest args);

    @GET("v1/transactions/last")
    Call<Response> transactionGetLast();

    @GET("v1/transactions/last/print")
    Call<Response> transactionPrintLast();


    /**
     * Cancel is sent as a GET with no body.
     */
    @GET("v1/transactions/cancel")
    Call<Response> transactionCancel();

    /**
     * Payment and refund share one request type and differ only in path.
     */
    @POST("v1/transactions/payment")
    Call<ResponseBody> transactionPayment(@Body TransactionPaymentRefundRequest args);

    @POST("v1/transactions/refund")
    Call<ResponseBody> transactionRefund(@Body TransactionPaymentRefundRequest args);
}

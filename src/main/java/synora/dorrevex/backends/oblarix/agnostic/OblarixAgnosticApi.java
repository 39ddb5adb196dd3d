package synora.dorrevex.backends.oblarix.agnostic;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import synora.dorrevex.backends.oblarix.agnostic.api.CancelTransactionRequest;
import synora.dorrevex.backends.oblarix.agnostic.api.GetTransactionRequest;
import synora.dorrevex.backends.oblarix.agnostic.api.PaymentRequest;
import synora.dorrevex.backends.oblarix.agnostic.api.RefundRequest;

import fenmerex.common.annotations.NoProguard;

/**
 * Endpoints of the Oblarix agnostic backend. createTransaction alone takes no argument.
 * CreateTransactionResponse holds a transactionId, the field that payment, refund and
 * getTransaction send.
 */
@NoProguard
public interface OblarixAgnosticApi {
    @GET("v1/createTransaction")
    Call<ResponseBody> createTransaction();

    @POST("v1/payment")
    Call<ResponseBody> payment(@Body PaymentRequest config);

    @POST("v1/refund")
    Call<ResponseBody> refund(@Body RefundRequest config);

    @POST("v1/getTransaction")
    Call<ResponseBody> getTransaction(@Body GetTransactionRequest config);

    @POST("v1/cancelTransaction")
    Call<ResponseBody> cancelTransaction(@Body CancelTransactionRequest config);
}

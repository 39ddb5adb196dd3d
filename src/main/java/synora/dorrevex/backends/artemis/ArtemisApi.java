/*
 * Retrofit interface for the Artemis backend: each method posts to a relative endpoint and returns
 * the raw ResponseBody, leaving parsing to callers. Sale, refund and query send their request
 * object as the body; revert and confirmation send none.
 */
package synora.dorrevex.backends.artemis;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

import synora.dorrevex.backends.artemis.api.TransactionQueryRequest;
import synora.dorrevex.backends.artemis.api.TransactionRefundRequest;
import synora.dorrevex.backends.artemis.api.TransactionSaleRequest;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public interface ArtemisApi {
    @POST("tx_sale")
    Call<ResponseBody> transactionSale(@Body TransactionSaleRequest config);

    @POST("tx_revert")
    Call<ResponseBody> transactionRevert();

    @POST("tx_confirmation")
    Call<ResponseBody> transactionConfirmation();

    @POST("tx_refund")
    Call<ResponseBody> transactionRefund(@Body TransactionRefundRequest config);

    @POST("tx_query")
    Call<ResponseBody> transactionQuery(@Body TransactionQueryRequest config);
}

package synora.dorrevex.backends.sytedex;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

import synora.dorrevex.backends.sytedex.api.Request;
import synora.dorrevex.backends.sytedex.api.Response;
import synora.dorrevex.backends.sytedex.api.TransactionPollRequest;
import synora.dorrevex.backends.sytedex.api.TransactionPollResponse;
import synora.dorrevex.backends.sytedex.api.TransactionResultRequest;
import synora.dorrevex.backends.sytedex.api.TransactionStartRequest;
import synora.dorrevex.backends.sytedex.api.TransactionStartResponse;

import fenmerex.common.annotations.NoProguard;

/**
 * Endpoints of the Sytedex card reader's local web service. The result is read as a raw body so
 * the backend can keep the exact JSON.
 */
@NoProguard
public interface SytedexWebApi {
    @POST("transactionStart")
    Call<TransactionStartResponse> transactionStart(@Body TransactionStartRequest request);

    @POST("transactionPoll")
    Call<TransactionPollResponse> transactionPoll(@Body TransactionPollRequest request);

    @POST("transactionResult")
    Call<ResponseBody> transactionResult(@Body TransactionResultRequest request);

    @POST("cancel")
    Call<Response> cancel(@Body Request request);
}

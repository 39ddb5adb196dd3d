package weblink;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The POSitive WebLink endpoints LoomisWebLinkBackend uses (under https://host:port/POSitiveWebLink/):
 * pairing, starting a sale/reversal/refund, and polling its result. Answers are read as raw JSON.
 */
public interface WebLinkApi {
    /** LoomisWeblinkPairActivity passes the terminal id first and the code the terminal shows second. */
    @POST("pair")
    Call<ResponseBody> pair(@Query("tid") String terminalId, @Query("pairingCode") String pairingCode);

    @POST("transaction")
    Call<ResponseBody> createTransaction(@Header("Authorization") String authorization, @Query("tid") String terminalId, @Query("silent") String silent, @Query("printReceipt") String printReceipt, @Body RequestBody saleRequest);

    @GET("transaction")
    Call<ResponseBody> getTransaction(@Header("Authorization") String authorization, @Query("tid") String terminalId, @Query("uti") String transactionId);
}

/*
 * Declares the single POST printer/print call; SytedexBackend sends the JSON receipt and checks
 * only the HTTP status.
 */
package britetor;

import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.google.gson.JsonObject;

public interface SytedexPrinterApi {
    @POST("printer/print")
    Call<ResponseBody> printReceipt(@Body JsonObject receiptData);
}

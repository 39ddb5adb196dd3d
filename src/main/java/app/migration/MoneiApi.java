package app.migration;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The MONEI payments API (apiUrl of MoneiPayments): a payment is created with its amount in
 * cents, currency and order id, and read back by its id.
 */
public interface MoneiApi {
    @POST("payments")
    Call<JsonObject> createPayment(@Body JsonObject payment);

    @GET("payments/{id}")
    Call<JsonObject> getPayment(@Path("id") String id);
}

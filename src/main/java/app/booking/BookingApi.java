/*
 * Declares the Retrofit HTTP endpoints for a merchant's booking service. Every call sends the API
 * key in the `x-restoo-api-key` header and puts the merchant id into the URL path. Each method
 * returns an unexecuted `Call`, which the caller runs either synchronously or asynchronously.
 * Write endpoints return `Void`, while read endpoints and walk-in creation return raw Gson JSON
 * for the caller to parse.
 */
package app.booking;

import restooapi.BillBody;
import restooapi.BookingCreateRequest;
import restooapi.BookingUpdateRequest;
import restooapi.TablesBody;
import restooapi.WalkInBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import com.google.gson.JsonObject;

public interface BookingApi {
    @PATCH("v2/{merchant_id}/bookings")
    Call<Void> updateGuests(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Body BookingCreateRequest body);


    /**
     * `with_tables` is sent as an int query flag. The result is a generic `JsonElement`, so the
     * caller must check whether it is an object or an array.
     */
    @GET("v2/{merchant_id}/rooms/")
    Call<com.google.gson.JsonElement> getSections(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Query("with_tables") int withTables
    );

    /**
     * The date range is passed through as preformatted strings, so the caller must match the
     * format the server expects.
     */
    @GET("v2/{merchant_id}/bookings/")
    Call<JsonObject> getBookings(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Query("from_date") String fromDate,
            @Query("to_date") String toDate
    );

    @PUT("v2/{merchant_id}/bookings")
    Call<Void> updateStatus(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Body BookingUpdateRequest body
    );

    @POST("v2/{merchant_id}/walkins")
    Call<JsonObject> addWalkIn(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Body WalkInBody body
    );

    @PUT("v2/{merchant_id}/bookings/close-order")
    Call<Void> sendBill(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Body BillBody body
    );

    @PUT("v2/{merchant_id}/bookings/tables")
    Call<Void> updateTables(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Body TablesBody body
    );
}

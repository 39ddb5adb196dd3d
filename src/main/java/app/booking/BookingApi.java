package app.booking;

import bookingrequests.BillBody;
import bookingrequests.BookingCreateRequest;
import bookingrequests.BookingUpdateRequest;
import bookingrequests.TablesBody;
import bookingrequests.WalkInBody;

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

/**
 * Every path sits under v2/{merchant_id}, and every method takes the API key and the merchant id
 * as its first two arguments, so changing either one touches all seven signatures.
 */
public interface BookingApi {
    @n_2("v2/{merchant_id}/bookings")
    Call<Void> createBooking(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Body BookingCreateRequest body);


    /**
     * The rooms and bookings listing paths end in a slash; the other paths do not. Keep each
     * exactly as written.
     */
    @GET("v2/{merchant_id}/rooms/")
    Call<com.google.gson.JsonArray> getRooms(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Query("with_tables") int withTables
    );

    /**
     * The date range is passed as plain strings, so the caller sets their format.
     */
    @GET("v2/{merchant_id}/bookings/")
    Call<JsonObject> getBookings(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Query("from_date") String fromDate,
            @Query("to_date") String toDate
    );

    @p_2("v2/{merchant_id}/bookings")
    Call<Void> updateBooking(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Body BookingUpdateRequest body
    );

    @POST("v2/{merchant_id}/walkins")
    Call<JsonObject> createWalkin(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Body WalkInBody body
    );

    @p_2("v2/{merchant_id}/bookings/close-order")
    Call<Void> closeOrder(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Body BillBody body
    );

    @p_2("v2/{merchant_id}/bookings/tables")
    Call<Void> updateTables(
            @Header("x-restoo-api-key") String apiKey,
            @Path("merchant_id") String merchantId,
            @Body TablesBody body
    );
}

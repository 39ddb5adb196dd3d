/*
 * Declares the Retrofit endpoints that read and change reservations. Each method returns an
 * unexecuted Call whose reply Gson reads as a raw JsonObject. The two GET requests put the API key
 * and their other arguments into the URL path. Every POST sends the key as an apikey header, with
 * a JsonObject built by the caller as the body.
 */
package beldato;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import com.google.gson.JsonObject;

public interface ReservationApi {
    @GET("restaurant/get_reserv/{apiKey}/{token}")
    Call<JsonObject> getReservation(@Path("apiKey") String apiKey, @Path("token") String token);

    /**
     * Every path segment, the page number included, is passed as a String and filled into the
     * template in the order shown.
     */
    @GET("restaurant/get_reservs/{apiKey}/{restaurantName}/{dateStart}/{dateEnd}/{page}")
    Call<JsonObject> getReservations(
        @Path("apiKey") String apiKey,
        @Path("restaurantName") String restaurantName,
        @Path("dateStart") String dateStart,
        @Path("dateEnd") String dateEnd,
        @Path("page") String page
    );

    @POST("reserv/cancel_client")
    Call<JsonObject> cancelReservation(@Header("apikey") String apiKey, @Body JsonObject jsonBody);

    @POST("reserv/walk_in")
    Call<JsonObject> createReservation(@Header("apikey") String apiKey, @Body JsonObject jsonBody);

    @POST("reserv/sit_client")
    Call<JsonObject> confirmReservation(@Header("apikey") String apiKey, @Body JsonObject jsonBody);

    @POST("reserv/update_reserv")
    Call<JsonObject> updateReservation(@Header("apikey") String apiKey, @Body JsonObject jsonBody);

    @POST("reserv/update_table")
    Call<JsonObject> updateTables(@Header("apikey") String apiKey, @Body JsonObject jsonBody);

    @POST("reserv/set_ticket")
    Call<JsonObject> setTicket(@Header("apikey") String apiKey, @Body JsonObject jsonBody);


}

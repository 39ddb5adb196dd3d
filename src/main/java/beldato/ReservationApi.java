package beldato;

import kd.g_2;

import md.a_2;
import md.f_2;
import md.i_2;
import md.o_2;
import md.s_2;

import p3.y_2;

public interface ReservationApi {
    /**
     * Each placeholder in the path is filled from the parameter carrying the same name.
     */
    @f_2("restaurant/get_reserv/{apiKey}/{token}")
    g_2<y_2> getReservation(@s_2("apiKey") String apiKey, @s_2("token") String token);

    /**
     * All five values, including page and both dates, are passed as strings and inserted into the
     * path as given.
     */
    @f_2("restaurant/get_reservs/{apiKey}/{restaurantName}/{dateStart}/{dateEnd}/{page}")
    g_2<y_2> getReservations(
        @s_2("apiKey") String apiKey,
        @s_2("restaurantName") String restaurantName,
        @s_2("dateStart") String dateStart,
        @s_2("dateEnd") String dateEnd,
        @s_2("page") String page
    );

    /**
     * The write calls send the key separately from the JSON body, under the name apikey.
     */
    @o_2("reserv/cancel_client")
    g_2<y_2> cancelClient(@i_2("apikey") String apiKey, @a_2 y_2 jsonBody);

    @o_2("reserv/walk_in")
    g_2<y_2> walkIn(@i_2("apikey") String apiKey, @a_2 y_2 jsonBody);

    @o_2("reserv/sit_client")
    g_2<y_2> sitClient(@i_2("apikey") String apiKey, @a_2 y_2 jsonBody);

    @o_2("reserv/update_reserv")
    g_2<y_2> updateReservation(@i_2("apikey") String apiKey, @a_2 y_2 jsonBody);

    @o_2("reserv/update_table")
    g_2<y_2> updateTable(@i_2("apikey") String apiKey, @a_2 y_2 jsonBody);

    @o_2("reserv/set_ticket")
    g_2<y_2> setTicket(@i_2("apikey") String apiKey, @a_2 y_2 jsonBody);


}

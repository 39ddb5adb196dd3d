package app.booking;

import bookingrequests.BillBody;
import bookingrequests.BookingCreateRequest;
import bookingrequests.BookingUpdateRequest;
import bookingrequests.TablesBody;
import bookingrequests.WalkInBody;

import kd.g_2;

import md.a_2;
import md.f_2;
import md.i_2;
import md.n_2;
import md.o_2;
import md.p_2;
import md.s_2;
import md.t_2;

import p3.y_2;

/**
 * Every path sits under v2/{merchant_id}, and every method takes the API key and the merchant id
 * as its first two arguments, so changing either one touches all seven signatures.
 */
public interface BookingApi {
    @n_2("v2/{merchant_id}/bookings")
    g_2<Void> createBooking(
            @i_2("x-restoo-api-key") String apiKey,
            @s_2("merchant_id") String merchantId,
            @a_2 BookingCreateRequest body);


    /**
     * The rooms and bookings listing paths end in a slash; the other paths do not. Keep each
     * exactly as written.
     */
    @f_2("v2/{merchant_id}/rooms/")
    g_2<p3.s_2> getRooms(
            @i_2("x-restoo-api-key") String apiKey,
            @s_2("merchant_id") String merchantId,
            @t_2("with_tables") int withTables
    );

    /**
     * The date range is passed as plain strings, so the caller sets their format.
     */
    @f_2("v2/{merchant_id}/bookings/")
    g_2<y_2> getBookings(
            @i_2("x-restoo-api-key") String apiKey,
            @s_2("merchant_id") String merchantId,
            @t_2("from_date") String fromDate,
            @t_2("to_date") String toDate
    );

    @p_2("v2/{merchant_id}/bookings")
    g_2<Void> updateBooking(
            @i_2("x-restoo-api-key") String apiKey,
            @s_2("merchant_id") String merchantId,
            @a_2 BookingUpdateRequest body
    );

    @o_2("v2/{merchant_id}/walkins")
    g_2<y_2> createWalkin(
            @i_2("x-restoo-api-key") String apiKey,
            @s_2("merchant_id") String merchantId,
            @a_2 WalkInBody body
    );

    @p_2("v2/{merchant_id}/bookings/close-order")
    g_2<Void> closeOrder(
            @i_2("x-restoo-api-key") String apiKey,
            @s_2("merchant_id") String merchantId,
            @a_2 BillBody body
    );

    @p_2("v2/{merchant_id}/bookings/tables")
    g_2<Void> updateTables(
            @i_2("x-restoo-api-key") String apiKey,
            @s_2("merchant_id") String merchantId,
            @a_2 TablesBody body
    );
}

package beldato;

import java.text.ParseException;
import java.util.Date;

import q3.c_2;

/**
 * Date and time are kept as separate strings and combined only when a Date is requested.
 */
public class Reservation {
    @c_2("id_reserv")
    private String idReserv;

    @c_2("date_add")
    private String dateAdd;

    @c_2("time_add")
    private String timeAdd;

    @c_2("date")
    private String date;

    @c_2("time")
    private String time;

    @c_2("user_name")
    private String userName;

    @c_2("user_phone")
    private String userPhone;

    @c_2("email")
    private String email;

    /**
     * The serialized field name is "for", but the value is read as partySize.
     */
    @c_2("for")
    private int partySize;

    @c_2("commentary_restaurant")
    private String commentaryRestaurant;

    @c_2("commentary_client")
    private String commentaryClient;

    @c_2("tables")
    private String tables;

    @c_2("status")
    private int status;

    /**
     * Joins date and time with a space and parses them with the shared BeldaToSync format. An
     * unparseable value is rethrown unchecked.
     */
    public Date getDateTime() {
        try {
            return BeldaToSync.dateTimeFormat.parse(getDate() + " " + getTime());
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public String getCommentaryClient() {
        return this.commentaryClient;
    }


    public String getCommentaryRestaurant() {
        return this.commentaryRestaurant;
    }

    /**
     * Unlike getDateTime, a parse failure here reaches the caller as a checked ParseException.
     */
    public Date getDateTimeAdd() throws ParseException {
        return BeldaToSync.dateTimeFormat.parse(getDateAdd() + " " + getTimeAdd());
    }

    public String getDate() {
        return this.date;
    }

    public String getDateAdd() {
        return this.dateAdd;
    }

    public String getIdReserv() {
        return this.idReserv;
    }

    public int getPartySize() {
        return this.partySize;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTables() {
        return this.tables;
    }

    public String getTime() {
        return this.time;
    }

    public String getTimeAdd() {
        return this.timeAdd;
    }

    public String getEmail() {
        return this.email;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserPhone() {
        return this.userPhone;
    }
}

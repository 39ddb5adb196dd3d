/*
 * Holds one reservation as Gson reads it from JSON, each field bound to the key named in its
 * @SerializedName. Dates and times stay strings. getDateTime and getDateTimeAdd join a date with
 * its time and parse the pair with the shared BeldaToSync.dateTimeFormat. getId, getPeople,
 * getName and the other short getters only forward to the field getters, so they give the same
 * data under a second set of names.
 */
package beldato;

import java.text.ParseException;
import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Reservation {
    @SerializedName("id_reserv")
    private String idReserv;

    @SerializedName("date_add")
    private String dateAdd;

    @SerializedName("time_add")
    private String timeAdd;

    @SerializedName("date")
    private String date;

    @SerializedName("time")
    private String time;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_phone")
    private String userPhone;

    @SerializedName("email")
    private String email;

    /**
     * The JSON key "for" is a Java keyword and cannot name a field, so the value lands in
     * partySize; getPartySize and getPeople both return it.
     */
    @SerializedName("for")
    private int partySize;

    @SerializedName("commentary_restaurant")
    private String commentaryRestaurant;

    @SerializedName("commentary_client")
    private String commentaryClient;

    @SerializedName("tables")
    private String tables;

    /**
     * Status is kept as the raw integer from the JSON, and no meaning is attached to its values
     * here.
     */
    @SerializedName("status")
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
     * Unlike getDateTime, a ParseException here reaches the caller as a checked exception, and
     * getEntryDate passes it on unchanged.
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

    /**
     * These aliases call the getters rather than reading the fields, so they always return
     * whatever those getters return.
     */
    public String getId() {
        return getIdReserv();
    }

    public int getPeople() {
        return getPartySize();
    }

    public String getName() {
        return getUserName();
    }

    public String getPhone() {
        return getUserPhone();
    }

    /** The restaurant's own note on the booking. */
    public String getCommentary() {
        return getCommentaryRestaurant();
    }

    /** The note the client left with the booking. */
    public String getObservations() {
        return getCommentaryClient();
    }

    /** When the booking was made. */
    public Date getEntryDate() throws ParseException {
        return getDateTimeAdd();
    }
}

package com.bratatix.tpvand2.selriren.api;

/**
 * A guest account (folio) of the hotel: its type, series, and for a room stay the board, the
 * guest's preferences and whether it may take credit.
 */
public class Folio {
    public String id;
    public String code;
    public String name;
    public String serie;
    public FolioType folioType;
    public ReservationRoomStaySummary reservationRoomStaySummary;

    public static class FolioType {
        public String code;
        public String name;
    }

    public static class Board {
        public String code;
        public String name;
    }

    public static class ReservationRoomStaySummary {
        public Board board;
        public String customerPreference;
        public Boolean hasCredit;
        public Double creditAvailable;
    }
}

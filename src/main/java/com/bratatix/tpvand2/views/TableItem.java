/*
 * Mutable holder that MesasMapView reads when drawing the map. An item with a table is drawn and
 * tapped as a table; otherwise it is drawn from its displayObject. The text fields become the
 * table's caption lines in a fixed order, with null or empty ones skipped. backgroundColor decides
 * between free and occupied drawing.
 */
package com.bratatix.tpvand2.views;

import android.graphics.Color;

import app.model.DisplayObject;
import app.model.RestaurantTable;

/**
 * One thing drawn on the table map: a table with the state of its account and reservation, or a
 * decoration (DisplayObject) of the room.
 */
public class TableItem {
    private RestaurantTable table;
    private DisplayObject displayObject;
    /**
     * Starts empty rather than null; MesasMapView skips both, so an unset title adds no line.
     */
    private String titleText = "";
    private String ownerName;
    private String supplierName;
    private String reservationLabel;
    /**
     * Empty by default, so no " + " suffix is appended to the table name.
     */
    private String joinedTableName = "";
    private String lineOne;
    private String lineTwo;
    private String lineThree;
    private boolean preTicket;
    /** Free tables keep the transparent colour and show their own image. */
    private int backgroundColor = Color.TRANSPARENT;

    public RestaurantTable getTable() { return table; }
    public void setTable(RestaurantTable table) { this.table = table; }
    public DisplayObject getDisplayObject() { return displayObject; }
    public void setDisplayObject(DisplayObject displayObject) { this.displayObject = displayObject; }
    public String getTitleText() { return titleText; }
    public void setTitleText(String titleText) { this.titleText = titleText; }
    public String getOwnerName() { return ownerName; }
    public void setOwnerName(String ownerName) { this.ownerName = ownerName; }
    public String getSupplierName() { return supplierName; }
    public void setSupplierName(String supplierName) { this.supplierName = supplierName; }
    public String getReservationLabel() { return reservationLabel; }
    public void setReservationLabel(String reservationLabel) { this.reservationLabel = reservationLabel; }
    public String getJoinedTableName() { return joinedTableName; }
    public void setJoinedTableName(String joinedTableName) { this.joinedTableName = joinedTableName; }
    public String getLineOne() { return lineOne; }
    public void setLineOne(String lineOne) { this.lineOne = lineOne; }
    public String getLineTwo() { return lineTwo; }
    public void setLineTwo(String lineTwo) { this.lineTwo = lineTwo; }
    public String getLineThree() { return lineThree; }
    public void setLineThree(String lineThree) { this.lineThree = lineThree; }
    public void setPreTicket(boolean preTicket) { this.preTicket = preTicket; }
    /**
     * Any value other than Color.TRANSPARENT makes MesasMapView draw the table as occupied, using
     * this colour as the tint with alpha forced to 160.
     */
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
}

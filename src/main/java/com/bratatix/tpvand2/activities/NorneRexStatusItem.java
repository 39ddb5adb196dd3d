package com.bratatix.tpvand2.activities;

import java.util.Date;

/**
 * Clase que representa cada una de las líneas de la lista de
 * estados de envío de NORNEREX
 */
public class NorneRexStatusItem {
    /**
     * Fields are package-private and read directly by NorneRexStatusAdapter, which also writes
     * selected back when a row checkbox changes.
     */
    boolean selected;
    int     sequence;
    String  number;
    Date    date;
    double  total;
    boolean pending; 
    boolean exported; 
    Date    exportedDate;
    boolean uploaded;
    Date    uploadedDate;
    boolean error;
    boolean retrying;
    Date    errorDate;
    boolean alternativeRoute;
    boolean alternativeRouteError;
    boolean alternativeRouteWarnings;
    boolean locked;
    boolean cancelled;
    boolean annulled;
    boolean annulledSent;
    Date    annulledDate;
    boolean annulledError;
    boolean annulledWarnings;
    boolean differentTerritory;
    String  territory;
    boolean hasWarnings;
}

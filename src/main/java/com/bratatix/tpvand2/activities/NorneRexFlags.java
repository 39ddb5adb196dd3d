/*
 * Plain holder of status booleans and dates, with package-private fields and no behavior.
 */
package com.bratatix.tpvand2.activities;

import java.util.Date;

public class NorneRexFlags {
    boolean selected;
    boolean error;
    Date    exportedDate;
    boolean exported;
    Date    uploadedDate;
    boolean uploaded;
    boolean annulled;
    boolean alternativeRoute;
}

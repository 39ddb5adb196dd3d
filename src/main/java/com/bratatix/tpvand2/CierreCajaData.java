/*
 * A plain data holder with counts, an amount, a date, several text fields, a closed flag and a map
 * from each PaymentMethod to a CierreCajaRow. It is tied to the v5_cierrecaja passed to the
 * constructor, which is the only place that final reference is set.
 */
package com.bratatix.tpvand2;

import app.model.PaymentMethod;

import java.util.Date;
import java.util.Map;

class CierreCajaData {
    int count;
    int id;
    int quantity;
    double amount;
    Date date;
    String code;
    int sequence;
    String filter;
    String name;
    String concept;
    String user;
    String payment;
    boolean closed;
    String note;
    Map<PaymentMethod, CierreCajaRow> totalsByPayment;
    final v5_cierrecaja cierre;

    CierreCajaData(v5_cierrecaja cierre2) {
        this.cierre = cierre2;
    }
}

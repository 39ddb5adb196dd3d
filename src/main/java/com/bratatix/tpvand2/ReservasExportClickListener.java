/*
 * Click listener that runs the reservas query, passes the ResultSet to AppUtils.exportResultSet
 * with an empty second argument, and then closes it. Any exception from the query, the export or
 * the close is logged rather than thrown.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Logger2;

import java.sql.ResultSet;

class ReservasExportClickListener implements View.OnClickListener {

    final reservas reservas;

    ReservasExportClickListener(reservas reservas) {
        this.reservas = reservas;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        try {
            ResultSet rs = reservas.queryReservations();
            AppUtils.exportResultSet(rs, "");
            rs.close();
        } catch (Exception e) {
            Logger2.log("Error: " + e.toString());
        }
    }
}

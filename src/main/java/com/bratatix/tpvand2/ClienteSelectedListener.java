/*
 * Handles a chosen client id by looking it up in the client table and, when a row is found,
 * storing the id and showing that row's NOMBRE in the client label.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import java.sql.ResultSet;

class ClienteSelectedListener implements ResultadoCallback {
    final pendientes owner;

    public void onResultado(String s, boolean b) {
        // Null and empty ids are ignored, leaving the current client as it was.
        if (!AppUtils.nullToEmpty(s).equals("")) {
            // Quotes are doubled so the id stays inside the SQL literal
            String idSql = s == null ? null : s.replace("'", "''");
            ResultSet rsc2 = pendientes.db.executeQuery("SELECT * from cl011997 where ID='" + idSql + "'");
            try {
                if (rsc2.next()) {
                    pendientes.clientId = "" + s;
                    pendientes.clienteLabel.setText(rsc2.getString("NOMBRE"));
                }
                rsc2.close();
            } catch (Exception exception) {
            }
            // The staff discount percent is applied even when no row matched or reading the row
            // failed.
            pendientes.applyDiscount(AppParamDefinitions.staffDiscountPercent.getValue(), true);
        }
    }

    ClienteSelectedListener(pendientes activity) {
        super();
        owner = activity;
    }
}

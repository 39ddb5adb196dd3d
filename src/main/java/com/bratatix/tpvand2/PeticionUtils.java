/*
 * Static helpers for print requests: a linear string lookup, and a wrapper that sends one request
 * through PrintRequests and turns failures into status strings.
 */
package com.bratatix.tpvand2;

import app.ui2.Logger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import app.migration.PrintRequests;

public class PeticionUtils {
    /**
     * Returns on the first equal element; an empty array gives false, and a null element throws
     * NullPointerException.
     */
    public static boolean containsString(String[] array, String str) {
        for (String s : array) {
            if (s.equals(str)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Reads NUMERO and IMP_SEG from the current row of datosTicket. Returns "Ok" when the send
     * completes and "errorselec" on any SQLException.
     */
    static String processPeticion(Connection dbc, boolean miEnvio, ResultSet peticion, ResultSet tipoImpresora4, ResultSet comandosTickets, ResultSet datosTicket, String tipoPeticion) {
        int num_peticion;
        try {
            num_peticion = datosTicket.getInt("NUMERO");
            int imp_seg = datosTicket.getInt("IMP_SEG");
            PrintRequests.send(dbc, tipoPeticion, peticion, tipoImpresora4, comandosTickets, datosTicket, num_peticion, imp_seg);
            return "Ok";
        } catch (SQLException sqlEx) {
            return "errorselec";
        } catch (IllegalArgumentException e) {
            // Only this exact message is logged and mapped to "errorselec2"; any other
            // IllegalArgumentException is rethrown.
            if (e.getMessage().equals("tipoPeticion desconocido")) {
                Logger.log("noclimp tipopeticion " + tipoPeticion);
                return "errorselec2";
            } else {

                throw e;
            }
        }
    }
}

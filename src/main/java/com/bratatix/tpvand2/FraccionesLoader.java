/*
 * Runs one database query on its own thread and fills the shared table from it. The UI is only
 * touched through tasks posted to the owner's handler, and the task chosen depends on whether any
 * row came back.
 */
package com.bratatix.tpvand2;

import java.sql.ResultSet;

/**
 * Background thread that fills articulo_cat.fractionData with the fractions of one article, then
 * posts a UI task to the owner's handler.
 */
class FraccionesLoader extends Thread {

    final articulo_cat owner;
    final String idArticulo;

    public void run() {
        // A step marker included in the log message, so a failure can be placed.
        String s = "0";
        try {
            boolean isOfro = AppUtils.nullToEmpty(pendientes.companyCode).contains("OFRO");
            // Company codes containing OFRO sort by REFERENCIA; all others sort by description.
            String orderBy = isOfro ? "REFERENCIA" : "descripcio";
            // Quotes are doubled so the id stays inside the SQL literal
            String idSql = idArticulo == null ? null : idArticulo.replace("'", "''");

            // The IN clause keeps only unblocked fractions linked to this article, and the left
            // join adds this article's five prices to each.
            String query = "select ct.ID, SUBSTR(ct.DESCRIPCIO,1,40) AS DESCRIPCIO, " +
                    "ct.IMAGEN, ct.POT_FRIO, ct.POT_CALOR, ct.COMBINABLE, ct.CANT_COMB, " +
                    "fr.PRECIO,fr.PRECIO2,fr.PRECIO3,fr.PRECIO4,fr.PRECIO5 " +
                    "from ct011997 ct left join fracciones fr ON (fr.ID_FRACC=ct.ID AND fr.ID_ART='" + idSql + "') " +
                    "where BLOQUEO='0' and ct.ID IN (SELECT ID_FRACC from fracciones where ID_ART = '" + idSql + "')" +
                    " ORDER BY " + orderBy;

            ResultSet rs = pendientes.db.executeQuery(query);
            // Reset first, so a null result or an early exception leaves an empty table rather
            // than stale rows.
            articulo_cat.fractionData = new String[0][17];

            if (rs != null) {
                int rowCount = 0;
                while (rs.next()) rowCount++;

                articulo_cat.fractionData = new String[rowCount][17];
                // 8 is the value of View.GONE.
                owner.gridVisibility = 8;
                rs.beforeFirst();

                int idx = 0;
                while (rs.next()) {
                    // Columns 3, 6, 7, 9 and 10 are not filled here and stay null.
                    articulo_cat.fractionData[idx][0] = rs.getString("ID");
                    articulo_cat.fractionData[idx][1] = rs.getString("DESCRIPCIO");
                    articulo_cat.fractionData[idx][2] = rs.getString("CANT_COMB");
                    articulo_cat.fractionData[idx][4] = rs.getString("IMAGEN");
                    articulo_cat.fractionData[idx][5] = rs.getString("POT_FRIO");
                    articulo_cat.fractionData[idx][8] = rs.getString("POT_CALOR");
                    articulo_cat.fractionData[idx][11] = rs.getString("PRECIO");
                    articulo_cat.fractionData[idx][12] = rs.getString("PRECIO2");
                    articulo_cat.fractionData[idx][13] = rs.getString("PRECIO3");
                    articulo_cat.fractionData[idx][14] = rs.getString("PRECIO4");
                    articulo_cat.fractionData[idx][15] = rs.getString("PRECIO5");
                    articulo_cat.fractionData[idx][16] = rs.getString("COMBINABLE");
                    idx++;
                }

                s = "7";
                // The empty task is posted only when the query returned no rows; a null result
                // posts nothing.
                if (idx > 0) {
                    owner.handler.post(new FraccionesShownTask(this));
                } else {
                    owner.handler.post(new FraccionesEmptyTask(this));
                }

                s = "8";
                rs.close();
            }
        } catch (Exception err) {
            Database.logMessage("Fracciones_my 41259 en " + s + " " + err.toString());
        }
    }

    FraccionesLoader(articulo_cat articulocat, String id) {
        super();
        owner = articulocat;
        idArticulo = id;
    }
}

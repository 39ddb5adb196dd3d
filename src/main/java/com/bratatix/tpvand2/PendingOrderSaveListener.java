/*
 * Assigns a chosen customer to a pending order and can queue a print job for it. The price
 * argument works as a mode. With 1 or 2 it writes the customer onto the order row in p1011997,
 * updates the customer and zone fields on pendientes, and issues a locator. When saveToDb is true
 * it inserts a type 41 row into impresion and reopens pending selection, and mode 2 also calls
 * onPendingSelected.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import app.ui2.SqlUtils;

import java.sql.ResultSet;

class PendingOrderSaveListener implements ArticleSelectionCallback {
    final pendientes pend;

    PendingOrderSaveListener(pendientes pend) {
        this.pend = pend;
    }

    @Override
    public void onArticleSelected(String id, String name, String phone, String details, String notes, int price, boolean saveToDb) {
        // The order's account: the screen lets go of it (currentTicket) before its locator and print job name it.
        String account = pend.currentTicket;
        if (price == 1 || price == 2) {
            pend.clientAddress = details;
            pend.cashier = notes;
            // Plain texts go through sqlText, while details, name and phone are passed to
            // SqlUtils.toBinaryCast with latin1.
            pend.db.executeUpdate("update p1011997 set CODCLIENTE='" + sqlText(id) + "',OBSERVACI2=" + SqlUtils.toBinaryCast(details, "latin1") + ",PROVEEDOR=" + SqlUtils.toBinaryCast(name, "latin1") + ",TELEFONO=" + SqlUtils.toBinaryCast(phone, "latin1") + ",ID_SECCION=" + AppParamDefinitions.yopidoKioskZone.getValue() + ",ID_SINTOMA=0,FECHA_EN = '" + sqlText(pend.cashier) + "'  where N_PARTE='" + sqlText(account) + "'");
            pend.articleName = "";
            pend.currentTicket = "";
            // nombre de la zona seleccionada
            try {
                ResultSet rs = pend.db.executeQuery("SELECT NOMBRE FROM zonas WHERE id = " + AppParamDefinitions.yopidoKioskZone.getValue());
                // isBeforeFirst is false on an empty result, so articleName stays "" when the zone
                // has no row or when the query throws.
                if (rs.isBeforeFirst() && rs.next()) {
                    pend.articleName = rs.getString("NOMBRE");
                }
            } catch (Exception bb) {

            }
            pend.zoneId = (AppParamDefinitions.yopidoKioskZone.getValue());
            pend.cashRegisterId = "0";
            pend.clientId = id;
            pend.clientName = name;
            pend.clienteLabel.setText(pend.clientName);
            // currentTicket was cleared above, so this label shows the zone name, an empty slot
            // and the details.
            pendientes.tableLabel.setText(pend.articleName + " " + pend.currentTicket + " " + details);
            // account must be all digits, otherwise parseInt throws NumberFormatException.
            AppUtils.issueLocator(Integer.parseInt(account), false);
        }
        if (saveToDb) {
            pend.db.insertRecord("INSERT INTO impresion (id_doc, camarero, tipo, puesto, ID_SALA, OBSERVACI2, id_cliente, ID_MESA ) values (" + account + "," + pend.waiterId + ",'41'," + pend.terminalNumber + "," + pend.zoneId + ",'','" + sqlText(pend.clientId) + "',0)");
            pend.onPendingSelected(0, 0);
        }
        // When saveToDb is true and price is 2, onPendingSelected runs twice.
        if (price == 2) {
            pend.onPendingSelected(0, 0);

        }
    }

    /**
     * Doubles backslashes and single quotes, so O'Neil becomes O''Neil; a null value becomes the
     * text "null".
     */
    private static String sqlText(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
    }
}

/*
 * InvoiceHandler for the application. It builds signed invoice XML through NorneRexUtils and opens
 * the invoice incidents screen when incidents are reported.
 */
package com.bratatix.tpvand2;

import android.content.Intent;

import com.bratatix.tpvand2.pantallaincidenciasfacturas.PantallaIncidenciasFacturasActivity;

import java.sql.Connection;
import java.sql.SQLException;

import invoicing.InvoiceHandler;

import ui.UiThread;

import app.nornerex.NorneRexUtils;

class InvoiceSyncHandler extends InvoiceHandler {
    final Tpvand2Application application;

    InvoiceSyncHandler(Tpvand2Application application2) {
        application = application2;
    }

    /**
     * The incidents screen opens only when a pendientes instance exists and Database.checkAccess
     * allows "ADECTBAI" for it; otherwise nothing happens.
     */
    private static void openIncidents() {
        if (pendientes.instance != null && Database.checkAccess(pendientes.instance, "ADECTBAI")) {
            Intent intent = new Intent(pendientes.instance, PantallaIncidenciasFacturasActivity.class);
            pendientes.instance.startActivity(intent);
        }
    }

    @Override
    public void onIncidents() {
        // The launch is posted to the UI thread, where activities are started.
        UiThread.runOnUiThread(() -> openIncidents());
    }

    @Override
    public String buildSignedXml(Connection conn, String xmlProvRuta, int sourceProviderId) throws SQLException {
        return NorneRexUtils.buildSignedInvoiceXml(conn, xmlProvRuta, sourceProviderId);
    }
}

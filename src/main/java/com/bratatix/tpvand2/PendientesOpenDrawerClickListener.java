/*
 * Handles the open-drawer button of pendientes. In configuration mode the click reconfigures the
 * button named by its resource entry. Otherwise, with ABRIRCAJON access, it logs the opening with
 * operator code and name, current table and displayed total, then opens the drawer. When the
 * showOperatorsOpenDrawer parameter is on and a ticket is open, it also clears the selected line
 * and side panel text and redraws the side panel and line list.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;
import android.widget.BaseAdapter;

import util.IntParser;

class PendientesOpenDrawerClickListener implements View.OnClickListener {
    final pendientes pendientes;

    PendientesOpenDrawerClickListener(pendientes activity) {
        this.pendientes = activity;
    }

    @Override
    public void onClick(View view) {
        if (pendientes.isConfigMode()) {
            pendientes.configureButton(view.getResources().getResourceName(view.getId()), view);
        } else if (Database.checkAccess(pendientes.instance, "ABRIRCAJON")) {
            // Unparseable table or total text falls back to 0 and 0.0, so a total label of "abc"
            // is logged as 0.0.
            AppUtils.logEvent("CAJON", "SE ABRE CAJON SIN TICKET", pendientes.operatorCodeLabel.getText().toString().trim() + " " + pendientes.operatorNameLabel.getText(), "", IntParser.toInt(pendientes.currentTable, 0), IntParser.toDouble(pendientes.totalLabel.getText().toString(), 0.0D), 0, false, "");
            pendientes.openCashDrawer();
            if (AppParamDefinitions.showOperatorsOpenDrawer.isEnabled() && pendientes.ticketOpen) {
                pendientes.selectedLineId = "-1";
                // Side panel text is cleared whenever a panel mode above 0 is set, even if the
                // panel is hidden.
                if (pendientes.sidePanelMode > 0) {
                    pendientes.sidePanelText.setText("");
                }

                // The pending list is refreshed only when the side panel exists and is visible.
                if (pendientes.sidePanelMode > 0 && !pendientes.sidePanelHidden) {
                    pendientes.refreshPending();
                }

                pendientes.selectedLineText = "";
                ((BaseAdapter)pendientes.linesList.getAdapter()).notifyDataSetChanged();
            }
        }

    }
}

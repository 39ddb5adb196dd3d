/*
 * Click handler that opens the stock article list for result with request code 1, but only when
 * Database.checkAccess passes for the reports screen and "STOCK1".
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ReportStockListener implements View.OnClickListener {
    final informes reportsScreen;

    @Override
    public void onClick(View v) {
        if (Database.checkAccess(reportsScreen,"STOCK1")) {
            Intent intentStock = new Intent(reportsScreen, articulos_stock.class);
            reportsScreen.startActivityForResult(intentStock, 1);
        }
    }

    ReportStockListener(informes reportsScreen) {
        this.reportsScreen = reportsScreen;
    }
}

/*
 * Callback from the unit and quantity fragment: it adds a line for the product using the computed
 * total rather than qty, and a database error reports its code and closes the screen.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.model.Product;
import app.model.UnitOfMeasure;

import java.sql.SQLException;

import payment.OnUnitSelectedListener;

class QuantityChangeListener implements OnUnitSelectedListener {
    final PedidosActivity activity;
    QuantityChangeListener(PedidosActivity activity) { this.activity = activity; }
    @Override public void onUnitSelected(Product product, UnitOfMeasure unit, double qty, double total) {
        try { activity.controller.addLine(product, total); }
        catch (SQLException e) { activity.showError("PA-MDAA-1", e); }
    }
}

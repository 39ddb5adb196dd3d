/*
 * Receives the product and amount picked in a unit selection dialog and adds that product with
 * that amount to the activity's controller; the unit and price arguments are ignored.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import app.model.Product;
import app.model.UnitOfMeasure;
import payment.OnUnitSelectedListener;

import java.sql.SQLException;

class AmountListener implements OnUnitSelectedListener {
    final TraspasosAlmacenesActivity activity;

    @Override
    public void onUnitSelected(Product item, UnitOfMeasure unit, double price, double amount) {
        try {
            activity.controller.addProduct(item, amount);
        } catch (SQLException e) {
            activity.reportError("TAA-MDAA-1", e);
        }
    }

    AmountListener(TraspasosAlmacenesActivity activity) {
        this.activity = activity;
    }
}

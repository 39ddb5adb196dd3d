/*
 * Forwards the Theme reported by an invoice selection callback to the activity's onAlbaranLoaded,
 * unchanged.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import app.model.Theme;
import ui.adapter.InvoiceSelectionListener;

class ItemSelectListener implements InvoiceSelectionListener {
    final TraspasosAlmacenesActivity activity;

    ItemSelectListener(TraspasosAlmacenesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInvoiceSelected(Theme theme) {
        activity.onAlbaranLoaded(theme);
    }
}

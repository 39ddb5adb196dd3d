/*
 * Connects the header list to the activity: each delivery note reported by the list is passed
 * straight to the activity's selectAlbaran.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import app.model.Invoice;
import app.transfer.DeliveryNoteListener;

class HeaderChangeListener implements DeliveryNoteListener {
    final TraspasosAlmacenesActivity activity;

    HeaderChangeListener(TraspasosAlmacenesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeliveryNote(Invoice deliveryNote) {
        activity.selectAlbaran(deliveryNote);
    }
}

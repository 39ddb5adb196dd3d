/*
 * When run, asks the activity's controller to delete the current delivery note.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import java.sql.SQLException;

class DataRunnable implements Runnable {
    final TraspasosAlmacenesActivity activity;

    @Override
    public void run() {
        try {
            activity.controller.deleteDeliveryNote();
        } catch (SQLException e) {
            activity.reportError("TAA-ODAC-1", e);
        }
    }

    DataRunnable(TraspasosAlmacenesActivity traspasosAlmacenesActivity) {
        this.activity = traspasosAlmacenesActivity;
    }
}

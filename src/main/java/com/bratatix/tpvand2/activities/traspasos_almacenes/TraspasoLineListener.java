/*
 * Adapts the line adapter's callbacks to the activity: a row click goes to onLineClicked and a
 * checkbox change goes to setLineSelected with its new checked state.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import app.model.DocumentLine;
import app.transfer.LineListener;

class TraspasoLineListener implements LineListener {
    final TraspasosAlmacenesActivity activity;

    TraspasoLineListener(TraspasosAlmacenesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLineSelected(DocumentLine item) {
        activity.onLineClicked(item);
    }

    @Override
    public void onLineChanged(DocumentLine line, boolean selected) {
        activity.setLineSelected(line, selected);
    }
}

/*
 * Forwards an editor's refresh notification, with its boolean flag unchanged, to the activity's
 * view-refresh method.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import app.transfer.EditorView;

class BooleanListener implements EditorView {
    final TraspasosAlmacenesActivity activity;

    BooleanListener(TraspasosAlmacenesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refresh(boolean refreshed) {
        activity.refreshViews(refreshed);
    }
}
